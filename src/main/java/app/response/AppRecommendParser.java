/*
 * Parses an app-recommendation response into a list of string maps with icon, name, id, url and
 * title and passes it to onAppRecommend. bind must supply the callback and a type before a
 * response arrives, because type chooses where the list sits in the JSON. Both success and a JSON
 * failure reach the callback; failure reports code "0".
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.AppRecommendCallback;

public class AppRecommendParser extends BaseResponseHandler
{

	// 回调
	private AppRecommendCallback	callback;
	// 类型(recommend时data直接为列表，否则列表在data的app中)
	private String					type;

	public void bind(AppRecommendCallback callback, String type)
	{
		this.callback = callback;
		this.type = type;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("app推荐数据" + result);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> datamap = new ArrayList<HashMap<String, String>>();

		JSONObject root = null;
		JSONArray dataArray = null;
		JSONObject data = null;
		JSONObject appJson = null;

		try
		{
			root = new JSONObject(result);

			// get returns the raw value, so success requires "code" to be the JSON string "1".
			if (root.get("code").equals("1"))
			{

				// Example: type "recommend" reads {"data":[...]}; any other type reads
				// {"data":{"app":[...]}}.
				if (type.equals("recommend"))
				{
					dataArray = root.getJSONArray("data");
				} else
				{
					data = root.getJSONObject("data");
					dataArray = data.getJSONArray("app");
				}

				for (int i = 0; i < dataArray.length(); i++)
				{
					// Every element must carry all five keys; a missing one throws and the
					// callback gets the failure result instead of the list.
					appJson = dataArray.getJSONObject(i);
					HashMap<String, String> mMap = new HashMap<String, String>();
					mMap.put("icon", appJson.getString("icon"));
					mMap.put("name", appJson.getString("name"));
					mMap.put("id", appJson.getString("id"));
					mMap.put("url", appJson.getString("url"));
					mMap.put("title", appJson.getString("title"));

					datamap.add(mMap);
				}
			}
			// code and msg are stored as raw JSON values, not converted to strings.
			resultMap.put("code", root.get("code"));
			resultMap.put("msg", root.get("msg"));
			resultMap.put("data", datamap);

			callback.onAppRecommend(resultMap);

		} catch (JSONException e)
		{
			e.printStackTrace();
			resultMap.put("code", "0");
			resultMap.put("msg", "加载失败");
			callback.onAppRecommend(resultMap);
		}
	}

}
