/*
 * Maps each element of a life-data response's data array to a title/memo map, collects them in a
 * list and delivers the list with code and msg to the LifeDataCallback set beforehand.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.LifeDataCallback;
import http.BaseResponseHandler;

public class LifeDataParser extends BaseResponseHandler {
	
	private LifeDataCallback callback;
	private JSONObject json;
	private JSONArray dataArray;
	private ArrayList list;
	private int index;
	private HashMap result;
	private JSONObject item;

	public void setCallback(LifeDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		System.out.println("生活数据。。。"+response);
		result=new HashMap();
		// Created before parsing, so a response whose code is not "1" still yields an empty data
		// list instead of null.
		list=new ArrayList();
		try {
			json=new JSONObject(response);
			if (json.getString("code").equals("1")) {
				dataArray=json.getJSONArray("data");
				for (index=0;index<dataArray.length();index++) {
					item=dataArray.getJSONObject(index);
					HashMap map=new HashMap();
					map.put("title", item.getString("title"));//标题
					map.put("memo", item.getString("memo"));//内容 
					list.add(map);
				}
			}
			result.put("data", list);
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			// Skipped when any key is missing, because the JSONException exits first.
			callback.onLifeDataLoaded(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
