/*
 * Parses an address-list response into one string map per address and delivers the list through
 * onAddressLoaded. The callback from setCallback must be set before a response arrives. On code
 * "1" each element of the "data" array becomes a map with fixed keys; otherwise the list stays
 * empty. The same resultMap object is reused on the failure path, where code becomes "0" and msg a
 * load-failure text.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.AddressListCallback;

public class AddressListParser extends BaseResponseHandler
{

	private AddressListCallback	callback;

	public void setCallback(AddressListCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("地址列表返回数据==" + result);
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		JSONObject root;

		try
		{
			root = new JSONObject(result);
			if (root.getString("code").equals("1"))
			{
				JSONArray jsonArray = root.getJSONArray("data");
				// 建立第一层隐射
				for (int i = 0; i < jsonArray.length(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject content = jsonArray.optJSONObject(i);
					
					// optString yields an empty string for a missing key, so absent fields never
					// raise an error.
					map.put("id", content.optString("id"));
					map.put("realname", content.optString("realname"));
					map.put("address", content.optString("address"));
					map.put("phone", content.optString("phone"));
					map.put("status", content.optString("status"));
					map.put("area", content.optString("area"));
					map.put("province",content.optString("province"));
					map.put("city",content.optString("city"));
					map.put("county",content.optString("county"));
					
					datalist.add(map);
				}
				
			}
			// data is stored even when code is not "1", as an empty list.
			resultMap.put("data", datalist);
			resultMap.put("code", root.getString("code"));
			resultMap.put("msg", root.getString("msg"));
			callback.onAddressLoaded(resultMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
			// If the failure comes after data or code were stored, those entries remain and code
			// is overwritten with "0".
			resultMap.put("code", "0");
			resultMap.put("msg", "加载失败");
			callback.onAddressLoaded(resultMap);
		}
	}

}
