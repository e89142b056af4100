/*
 * Copies code and msg from a JSON response into a new map and reports it to the ResultCallback
 * with type 1.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.ResultCallback;
import http.BaseResponseHandler;

/**
 * 
 * 返回 code msg 的数据
 * */
public class ResultCodeParser extends BaseResponseHandler {

	private ResultCallback callback;
	private JSONObject json;
	private HashMap result;

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		result=new HashMap();
		try {
			json=new JSONObject(response);
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so malformed input still reaches the callback with an empty or partial
		// map.
		callback.onResult(1, result);
	}
}
