/*
 * Converts a joke list response into a HashMap of code, msg and a list of per-item maps, renaming
 * avatar to touxiang and down to cai, then passes it to the JokeCallback set beforehand.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.JokeCallback;
import http.BaseResponseHandler;

public class JokeListParser extends BaseResponseHandler{
	
	private JokeCallback callback;
	private JSONObject json;
	private JSONArray dataArray;
	private HashMap result;
	private ArrayList list;
	private int index;

	public void setCallback(JokeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		System.out.println("笑话=="+response);
		result=new HashMap();
		try {
			json=new JSONObject(response);
			// json.get returns the raw value, so this matches only when code is the JSON string
			// "1"; a numeric 1 fails equals and no list is built.
			if (json.get("code").equals("1")) {
				dataArray=json.getJSONArray("data");
				list=new ArrayList();
				for (index=0;index<dataArray.length();index++) {
					JSONObject data=dataArray.getJSONObject(index);
					HashMap item=new HashMap();
					item.put("id", data.getString("id"));
					item.put("nickname", data.getString("nickname"));//昵称
					item.put("touxiang", data.getString("avatar"));//头像
					//段落前加空格
					item.put("content", "   "+data.getString("content"));//内容
					item.put("cai", data.getString("down"));//踩(个数)
					item.put("up", data.getString("up"));//点赞(个数)
					item.put("pingjianum", data.getString("count"));//评论数量
					item.put("addtime", data.getString("addtime"));//发布时间
					list.add(item);
				}
			}
			
			result.put("code", json.get("code"));
			result.put("msg", json.get("msg"));
			// list is assigned only inside the success branch, so for any other code this holds
			// null on a parser's first call, or the list from an earlier response on the same
			// parser.
			result.put("data", list);
			callback.onJokesLoaded(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
