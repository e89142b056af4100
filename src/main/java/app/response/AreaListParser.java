/*
 * Parses a list of areas into maps of area_name and area_id and passes them, with code and msg, to
 * onResult tagged with the area type given to the constructor. The JSON objects and result
 * collections are instance fields, rebuilt on each call.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ResultCallback;

public class AreaListParser extends BaseResponseHandler
{
	// 回调接口
	private ResultCallback	callback;
	// 区域列表类型
	private int				areaType;
	// Json数据
	private JSONObject		root;
	private JSONArray		dataArray;
	// 返回结果
	private ArrayList<HashMap<String, String>>	areas;
	private HashMap<String, Object>	result;

	/**
	 * areaType is passed unchanged as the first argument of onResult, letting one callback tell
	 * several area lists apart.
	 */
	public AreaListParser(int areaType)
	{
		this.areaType = areaType;
	}

	public void setCallback(ResultCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String response)
	{
		try
		{
			// New collections are made on each call, so a map delivered earlier is not changed by
			// a later response.
			areas = new ArrayList<HashMap<String, String>>();
			result = new HashMap<String, Object>();
			root = new JSONObject(response);
			
			if (root.getString("code").equals("1"))
			{
				dataArray = root.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++)
				{
					HashMap<String, String> mapItem = new HashMap<String, String>();
					
					mapItem.put("area_name", dataArray.getJSONObject(i)
							.getString("area_name"));
					mapItem.put("area_id", dataArray.getJSONObject(i)
							.getString("area_id"));
					
					areas.add(mapItem);
				}
			}
			result.put("code", root.getString("code"));
			result.put("msg", root.getString("msg"));
			result.put("data", areas);
			callback.onResult(areaType, result);
		} catch (JSONException e)
		{
			// No callback is made when parsing fails.
			e.printStackTrace();
		}
	}
}
