/*
 * Extracts code, msg and the token and hx_name values nested under data from a login response and
 * passes the map to the LoginResultCallback whether or not parsing succeeded.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.LoginResultCallback;
import http.BaseResponseHandler;

public class LoginResultParser extends BaseResponseHandler {

	private LoginResultCallback callback;
	private JSONObject json;
	private HashMap result;

	public void setCallback(LoginResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		// the raw response carries the session token, so it is not printed
		System.out.println("登录返回结果==");
		result = new HashMap();
		try {
			json = new JSONObject(response);
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			result.put("token", json.getJSONObject("data").getString("token"));
			result.put("hx_name",
					json.getJSONObject("data").getString("hx_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Outside the try, so after a JSONException the map holds whatever keys were put before
		// the failure, for example code and msg without token when data is absent.
		callback.onLoginResult(result);

	}
}
