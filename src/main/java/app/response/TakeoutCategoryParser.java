/*
 * Parses takeout categories into maps of class_name and class_id and delivers them with code and
 * msg to onCategories. The callback from setCallback is reached only when parsing succeeds.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.TakeoutCategoryCallback;

public class TakeoutCategoryParser extends BaseResponseHandler
{

	private TakeoutCategoryCallback	callback;

	public void setCallback(TakeoutCategoryCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("外卖分类==" + result);
		JSONObject root;
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> datamap = null;
		JSONObject jsonObject = null;
		JSONArray dataArray = null;

		datamap = new ArrayList<HashMap<String, String>>();

		try
		{
			root = new JSONObject(result);
			if (root.getString("code").equals("1"))
			{
				dataArray = root.getJSONArray("data");

				for (int i = 0; i < dataArray.length(); i++)
				{
					// Each element must have both keys; a missing one throws and nothing is
					// delivered.
					jsonObject = dataArray.getJSONObject(i);

					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("class_name",
							jsonObject.getString("class_name"));
					hashMap.put("class_id", jsonObject.getString("class_id"));

					datamap.add(hashMap);
				}

				// data is added only on code "1", so callers must expect it to be absent
				// otherwise.
				mMap.put("data", datamap);

			}
			mMap.put("code", root.getString("code"));
			mMap.put("msg", root.getString("msg"));

			callback.onCategories(mMap);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
