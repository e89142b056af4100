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
					JSONObject temp = dataArray.getJSONObject(i);
					HashMap hashTemp = new HashMap();
					hashTemp.put("name", temp.getString("name"));
					hashTemp.put("value", temp.getString("value"));
					list.add(hashTemp);
				}
				result.put("data", list);

			}

			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			callback.onResult(1, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
