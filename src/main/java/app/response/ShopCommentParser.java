/*
 * Parses shop reviews into maps with nickname, touxiang, content, end_time and a list of image
 * links, then passes them with code and msg to onShopComments. setCallback must be called first.
 * Both success and a JSON failure reach the callback; failure sets code "0" and a load-failure
 * message.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ShopCommentCallback;

public class ShopCommentParser extends BaseResponseHandler
{
	private ShopCommentCallback callback;

	public void setCallback(ShopCommentCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("外卖商店评价。。。" + result);

		JSONObject jsonObject = null;
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> commentList = null;
		JSONArray dataArray = null;
		JSONObject body = null;

		commentList = new ArrayList<HashMap<String, Object>>();

		try
		{
			jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("1"))
			{

				// data数据
				dataArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++)
				{
					// Each element must be a JSON object for the cast to succeed.
					body = (JSONObject) dataArray.get(i);
					// The map is Object-valued so it can hold both strings and the image list.
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put("nickname", body.getString("nickname"));
					mapItem.put("touxiang", body.getString("touxiang"));
					mapItem.put("content", body.getString("content"));
					mapItem.put("end_time", body.getString("end_time"));
					// 评价图片转成链接列表，没有图片时为空
					ArrayList<String> img = new ArrayList<String>();
					JSONArray imgArray = body.optJSONArray("img");
					// The null test lets a missing or non-array img yield an empty list instead of
					// an error.
					for (int j = 0; imgArray != null && j < imgArray.length(); j++)
					{
						img.add(imgArray.getString(j));
					}
					mapItem.put("img", img);
					commentList.add(mapItem);
				}
			}
			mMap.put("data", commentList);
			mMap.put("code", jsonObject.getString("code"));
			mMap.put("msg", jsonObject.getString("msg"));
			callback.onShopComments(mMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
			mMap.put("code", "0");
			mMap.put("msg", "加载失败");
			callback.onShopComments(mMap);
		}

	}

}
