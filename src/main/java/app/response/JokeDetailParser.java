/*
 * Parses a detail response whose data array holds one entry, putting that entry's author fields,
 * content and count into a HashMap. When the entry's pinglun value is "1", its own nested data
 * array becomes a list of per-comment maps with nickname, touxiang and content. The result and
 * list are rebuilt at the start of each onResponse and passed to the JokeDetailCallback set
 * beforehand.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.JokeDetailCallback;
import http.BaseResponseHandler;

public class JokeDetailParser extends BaseResponseHandler {
	
	private JokeDetailCallback callback;
	private JSONObject json;
	private JSONArray dataArray;
	private HashMap result;
	private ArrayList list;
	private int index;
	private JSONObject item;
	private JSONArray commentArray;
	private JSONObject comment;
	private String commentsBlock;

	public void setCallback(JokeDetailCallback callback) {
		this.callback = callback;
	}

	
	@Override
	public void onResponse(String response) {
		System.out.println("笑话详情="+response);
		result=new HashMap();
		list=new ArrayList();
		try {
			json=new JSONObject(response);
			if (json.getString("code").equals("1")) {
				dataArray=json.getJSONArray("data");
				// Only the first element is read; an empty data array throws JSONException and the
				// callback is not reached.
				item=dataArray.getJSONObject(0);
				commentsBlock=item.getString("pinglun");
				if (commentsBlock.equals("1")) {
					commentArray=item.getJSONArray("data");
					for (index=0;index<commentArray.length();index++) {
						comment=commentArray.getJSONObject(index);
						HashMap map=new HashMap();
						map.put("nickname", comment.getString("nickname"));
						map.put("touxiang", comment.getString("touxiang"));
						map.put("content", comment.getString("content"));
						list.add(map);
					}
				}

				result.put("nickname", item.getString("nickname"));
				result.put("touxiang", item.getString("avatar"));
				// Three leading spaces indent the content for display.
				result.put("content","   "+item.getString("content"));//内容
				result.put("pingjianum", item.getString("count"));//评论数量
			}
			// Added even when code is not "1", in which case the list is empty and the author and
			// content keys are absent.
			result.put("data", list);
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			callback.onJokeDetailLoaded(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
