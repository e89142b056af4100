/*
 * Extracts the thumb link of each home-page ad from the response and delivers the list under
 * "urls" to onHomeAds.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.HomeAdCallback;
import app.prize.Logger;

public class HomeAdParser extends BaseResponseHandler
{
	private HomeAdCallback	callback;
	
	public void setCallback(HomeAdCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		Logger.debug("首页广告=="+result);
		
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> urls = new ArrayList<HashMap<String, String>>();

		JSONObject root;
		JSONArray array;
		JSONObject ad;

		try
		{
			root = new JSONObject(result);
			// The callback is reached only for code "1"; any other code or a parse failure
			// produces no call, and the map never carries msg.
			if (root.getString("code").equals("1"))
			{
				array = root.getJSONArray("data");
				for (int i = 0; i < array.length(); i++)
				{
					ad = array.getJSONObject(i);
					HashMap<String, String> item = new HashMap<String, String>();
					// Each ad must have thumb; a missing one throws and drops the whole list.
					item.put("thumb", ad.getString("thumb"));
					urls.add(item);
				}
				resultMap.put("urls", urls);
				resultMap.put("code", root.getString("code"));
				this.callback.onHomeAds(resultMap);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
