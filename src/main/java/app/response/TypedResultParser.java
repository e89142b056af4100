/*
 * Stores code and msg, plus the raw data value when type is 0, into a map and reports it to the
 * ResultCallback together with the type set through setType.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.ResultCallback;
import http.BaseResponseHandler;

/**
 * 
 * 返回Data Code Msg
 * 
 * */
public class TypedResultParser extends BaseResponseHandler {

	private ResultCallback callback;
	private JSONObject json;

	private HashMap result;
	private int type;

	public TypedResultParser() {
		// The map is created once here and reused, so keys from one response, such as data, remain
		// in it for the next.
		result = new HashMap();
	}
	
	
	public ResultCallback getCallback() {
		return callback;
	}

	public void setType(int type) {
		this.type = type;
	}
		
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {

		try {
			json = new JSONObject(response);
			if (type == 0)
				result.put("data", json.get("data"));
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			callback.onResult(type, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public int getType() {
		return type;
	}
}
