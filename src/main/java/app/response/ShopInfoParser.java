/*
 * Parses a shop-info JSON response and reports it as a map through the callback given by
 * setCallback. When code equals the string "1", name, address, pic and tel come from the first
 * element of data; code and msg are then added for every parsed response. A JSON error is printed
 * and the callback is not called.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ShopInfoCallback;

public class ShopInfoParser extends BaseResponseHandler
{

	private ShopInfoCallback	callback;

	public void setCallback(ShopInfoCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("外卖商家信息==" + result);
		JSONObject jsonObject;
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		JSONArray jsonArray = null;
		JSONObject dataObject = null;

		try
		{
			jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("1"))
			{
				// 解析data数据
				jsonArray = jsonObject.getJSONArray("data");
				// An empty data array makes this throw, so no callback happens.
				dataObject = jsonArray.getJSONObject(0);
				mMap.put("name", dataObject.getString("name"));
				mMap.put("address", dataObject.getString("address"));
				mMap.put("pic", dataObject.getString("pic"));
				mMap.put("tel", dataObject.getString("tel"));
			}
			mMap.put("code", jsonObject.get("code"));
			mMap.put("msg", jsonObject.get("msg"));
			callback.onShopInfo(mMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
