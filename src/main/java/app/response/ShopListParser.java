/*
 * Parses a shop list into string maps and passes them under store_item to onShopListLoaded.
 * Several keys are renamed on the way: sell_count becomes sellnum, collection becomes collectnum
 * and pic becomes Uppic. The message is stored under "message", not "msg". A parse failure prints
 * the error and makes no callback.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ShopListCallback;

public class ShopListParser extends BaseResponseHandler
{
	private ShopListCallback callback;

	/**
	 * These fields hold the last response parsed and are replaced on each call.
	 */
	private JSONObject jsonObj;
	private JSONArray jsonArray;

	public void setCallback(ShopListCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("商铺列表返回数据==" + result);
		try
		{
			HashMap<String, Object> mMap = new HashMap<String, Object>();
			// 一个页面下数据
			ArrayList<HashMap<String, String>> store_item = new ArrayList<HashMap<String, String>>();

			jsonObj = new JSONObject(result);

			if (jsonObj.getString("code").equals("1"))
			{
				// data数据
				jsonArray = jsonObj.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject shopJson = jsonArray.optJSONObject(i);
					HashMap<String, String> map_store = new HashMap<String, String>();
					
					// optString gives an empty string for any missing field.
					map_store.put("shop_id", shopJson.optString("shop_id"));
					map_store.put("seller_id", shopJson.optString("seller_id"));
					map_store.put("shop_name", shopJson.optString("shop_name"));
					map_store.put("phone", shopJson.optString("phone"));
					map_store.put("address", shopJson.optString("address"));
					map_store.put("sellnum", shopJson.optString("sell_count"));
					map_store.put("collectnum", shopJson.optString("collection"));
					map_store.put("Uppic", shopJson.optString("pic"));

					store_item.add(map_store);
				}
			}

			mMap.put("store_item", store_item);

			mMap.put("message", jsonObj.getString("msg"));
			mMap.put("code", jsonObj.getString("code"));
			callback.onShopListLoaded(mMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
