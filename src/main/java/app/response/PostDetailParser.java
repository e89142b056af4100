/*
 * Parses a single post, its image links and its comments into one map and passes it to
 * onShareListLoaded. The post is read from the first element of the "data" array; images become a
 * list of strings under imgurls, and comments a list of maps under evaluate. setListener must be
 * called before a response arrives; a parse failure ends without calling it.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ShareListCallback;

public class PostDetailParser extends BaseResponseHandler
{

	private ShareListCallback	listener;

	public void setListener(ShareListCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("微博数据==" + result);
		JSONObject jsonObject;
		HashMap<String, Object> detailMap = new HashMap<String, Object>();
		JSONArray jsonArray = null;
		JSONObject dataObject = null;
		JSONArray imgArray = null;
		JSONArray commentArray = null;
		ArrayList<String> imgUrls = null;
		ArrayList<HashMap<String, String>> comments = null;

		imgUrls = new ArrayList<String>();
		comments = new ArrayList<HashMap<String, String>>();

		try
		{
			jsonObject = new JSONObject(result);
			if (jsonObject.get("code").equals("1"))
			{
				// 解析data数据
				jsonArray = jsonObject.getJSONArray("data");
				// Only index 0 is read; further elements are ignored, and an empty array throws.
				dataObject = jsonArray.getJSONObject(0);
				detailMap.put("id", dataObject.getString("id"));
				// The avatar field is stored under the key touxiang.
				detailMap.put("touxiang", dataObject.getString("avatar"));
				detailMap.put("nickname", dataObject.getString("nickname"));
				detailMap.put("content", dataObject.getString("content"));
				detailMap.put("addtime", dataObject.getString("addtime"));
				detailMap.put("up", dataObject.getString("up"));
				detailMap.put("count", dataObject.getString("count"));
				detailMap.put("shopname", dataObject.getString("shopname"));
				// 解析图片 url
				imgArray = dataObject.getJSONArray("imgs");
				for (int i = 0; i < imgArray.length(); i++)
				{
					imgUrls.add(imgArray.getString(i));
				}
				// 将图片url封装到map中
				detailMap.put("imgurls", imgUrls);
				// 解析评论
				commentArray = dataObject.getJSONArray("comment");
				// evaluate holds one of two types, the string "-1" when there are no comments or
				// otherwise the list, so readers must check the type before casting.
				if (commentArray.length() == 0)
				{
					detailMap.put("evaluate", "-1");
				} else
				{
					for (int i = 0; i < commentArray.length(); i++)
					{
						HashMap<String, String> comment = new HashMap<String, String>();
						// Each comment must carry all six keys; any missing one throws and nothing
						// is delivered.
						comment.put("id", commentArray.getJSONObject(i)
								.getString("id"));
						comment.put("nickname", commentArray.getJSONObject(i)
								.getString("nickname"));
						comment.put("avatar", commentArray.getJSONObject(i)
								.getString("avatar"));
						comment.put("comment", commentArray.getJSONObject(i)
								.getString("comment"));
						comment.put("up", commentArray.getJSONObject(i)
								.getString("up"));
						comment.put("addtime", commentArray.getJSONObject(i)
								.getString("addtime"));
						comments.add(comment);
					}
					detailMap.put("evaluate", comments);
				}
			}
			// code and msg are raw JSON values; when code is not "1" the map holds only these two.
			detailMap.put("code", jsonObject.get("code"));
			detailMap.put("msg", jsonObject.get("msg"));
			listener.onShareListLoaded(detailMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
