/*
 * Parses nearby activities into string maps of id, pic, name, star, count, distance and discount
 * and passes them, with code and msg, to onNearbyActivities. setCallback must be called first.
 * Success and failure both reach the callback; a JSON failure reports code "0" with a load-failure
 * message.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.NearbyActivityCallback;

public class NearbyActivityParser extends BaseResponseHandler
{
	private NearbyActivityCallback callback;

	public void setCallback(NearbyActivityCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("周边活动列表返回数据="+result);
		
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> recommendlist = new ArrayList<HashMap<String, String>>();

		try
		{
			jsonObject = new JSONObject(result);

			if (jsonObject.getString("code").equals("1"))
			{	
				jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object = jsonArray.optJSONObject(i);
					
					HashMap<String, String> itemMap = new HashMap<String, String>();
					// optString fills missing fields with an empty string instead of throwing.
					itemMap.put("id", object.optString("id"));
					itemMap.put("pic", object.optString("pic"));
					itemMap.put("name", object.optString("name"));
					itemMap.put("star", object.optString("star"));
					itemMap.put("count", object.optString("count"));
					itemMap.put("distance", object.optString("distance"));
					itemMap.put("discount", object.optString("discount"));

					recommendlist.add(itemMap);
				}
			}
			// An empty list is delivered when code is not "1".
			mMap.put("data", recommendlist);
			mMap.put("msg", jsonObject.getString("msg"));
			mMap.put("code", jsonObject.getString("code"));

			callback.onNearbyActivities(mMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Entries stored before the failure remain; code and msg are replaced.
			mMap.put("code", "0");
			mMap.put("msg", "加载失败");
			callback.onNearbyActivities(mMap);
		}
	}

}
