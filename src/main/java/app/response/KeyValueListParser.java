/*
 * Turns a response whose data array holds name/value objects into a list of two-key maps and
 * reports it, with code and msg, to the ResultCallback using type 1.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.ResultCallback;
import http.BaseResponseHandler;

/**
 * 
 * 解析 key和Value 构成的列表
 * 
 * */
public class KeyValueListParser extends BaseResponseHandler {

	private ResultCallback callback;
	private JSONObject json;
	private HashMap result;
	private ArrayList list;

	public ResultCallback getCallback() {
		return callback;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		try {
			json = new JSONObject(response);
			result = new HashMap();
			list = new ArrayList();
			if (json.getString("code").equals("1")) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject item = dataArray.getJSONObject(i);
					HashMap entry = new HashMap();
					entry.put("name", item.getString("name"));
					entry.put("value", item.getString("value"));
					list.add(entry);
				}
				// The data key is set only on success, so for any other code the callback gets a
				// map without it.
				result.put("data", list);

			}

			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			// The type argument is fixed at 1 whatever the response contains.
			callback.onResult(1, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
