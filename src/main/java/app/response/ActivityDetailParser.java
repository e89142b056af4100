/*
 * Turns an activity-detail JSON response into a map and hands it to the callback from setCallback,
 * which must be set before a response arrives. A "code" of "1" fills a string map from the fields
 * of "data"; any other code passes an empty detail map along with code and msg. A JSONException
 * ends in a result with code "0" and a load-failure message, so the callback is reached on both
 * paths.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ResultCallback;

public class ActivityDetailParser extends BaseResponseHandler
{

	private ResultCallback callback;

	public void setCallback(ResultCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		try
		{
			System.out.println("活动详情返回数据=" + result);
			JSONObject root = new JSONObject(result);
			JSONObject data;
			JSONArray comments;
			HashMap<String, Object> resultMap;

			HashMap<String, String> detail = new HashMap<String, String>();

			// Only the string "1" counts as success; getString throws JSONException when "code" is
			// missing, which sends control to the catch block.
			if (root.getString("code").equals("1"))
			{
				data = root.getJSONObject("data");
				detail.put("id", data.getString("id"));
				detail.put("name", data.getString("name"));
				// Unlike the other fields, a missing pic does not throw but stores null.
				detail.put("pic", data.optString("pic", null));
				detail.put("star", data.getString("star"));
				detail.put("discount", data.getString("discount"));
				detail.put("address", data.getString("address"));
				detail.put("distance", data.getString("distance"));
				detail.put("phone", data.getString("phone"));
				detail.put("feedback_rate", data.getString("feedback_rate"));
				detail.put("count", data.getString("count"));
				comments=data.getJSONArray("comment");
			}
			resultMap = new HashMap<String, Object>();
			resultMap.put("code", root.getString("code"));
			resultMap.put("msg", root.getString("msg"));
			resultMap.put("data", detail);
			// The first argument passed to onResult is 0 on both paths.
			this.callback.onResult(0, resultMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
			HashMap<String, Object> failed = new HashMap<String, Object>();
			failed.put("code", "0");
			failed.put("msg", "加载失败");
			this.callback.onResult(0, failed);
		}

	}

}
