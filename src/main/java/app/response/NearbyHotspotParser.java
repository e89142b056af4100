/*
 * Builds a list of hotspot maps with name, address, Distance, lat and lng from a nearby-places
 * response and hands it, with code and msg, to the NearbyCallback set beforehand.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.NearbyCallback;
import app.prize.Logger;
import http.BaseResponseHandler;

public class NearbyHotspotParser extends BaseResponseHandler {
	private NearbyCallback callback;
	private JSONObject json;
	private HashMap result;
	private ArrayList list;
	private int index;
	private JSONArray dataArray;

	public void setCallback(NearbyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		Logger.info("附近热点返回数据："+response);
		result=new HashMap();
		list=new ArrayList();
		try {
			json = new JSONObject(response);
			if (json.getString("code").equals("1")) {
				dataArray=json.getJSONArray("data");
				for (index=0;index<dataArray.length();index++) {
					HashMap hotspot=new HashMap();
					JSONObject item=dataArray.getJSONObject(index);
					hotspot.put("name", item.getString("name"));
					hotspot.put("address", item.getString("address"));
					// Distance is read as a number and stored as its string form, so 12.5 becomes
					// "12.5" and an integer 3 becomes "3.0".
					hotspot.put("Distance", item.getDouble("Distance")+"");
					hotspot.put("lat", item.getString("lat"));
					hotspot.put("lng", item.getString("lng"));
					list.add(hotspot);
				}
				
			}
			// Stored via get, so code and msg keep their JSON types rather than being converted to
			// strings.
			result.put("code", json.get("code"));
			result.put("msg", json.get("msg"));
			result.put("data", list);
			callback.onNearbyLoaded(result);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
}
