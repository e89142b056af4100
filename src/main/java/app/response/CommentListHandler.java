/*
 * Parses a comment-list reply into a map holding code, msg and a data list of per-comment maps,
 * then delivers it to the comment callback set through setListener. Comments are read only when
 * code is the string "1"; otherwise data is an empty list. Each call builds a fresh result map and
 * list.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListHandler extends BaseResponseHandler {

    private ResponseCallbacks.CommentCallback listener;

    public void setListener(ResponseCallbacks.CommentCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        result=new HashMap<>();
        commentList =new ArrayList<>();
        try {
            root=new JSONObject(s);
            if(root.getString("code").equals("1")){
                dataArray=root.getJSONArray("data");
                for (int i=0;i<dataArray.length();i++){
                    // The cast expects every data element to be a JSON object, with addtime,
                    // goods_id, content, star and img all present.
                    JSONObject json=(JSONObject)dataArray.get(i);
                    HashMap<String,Object> map=new HashMap<>();
                    map.put("addtime",json.getString("addtime"));
                    map.put("goods_id",json.getString("goods_id"));
                    map.put("content",json.getString("content"));
                    map.put("star",json.getString("star"));
                    // 评论图片转成链接列表，CommentListAdapter 按 ArrayList 读取
                    ArrayList<String> img=new ArrayList<>();
                    JSONArray imgArray=json.getJSONArray("img");
                    for (int j=0;j<imgArray.length();j++){
                        img.add(imgArray.getString(j));
                    }
                    map.put("img",img);
                    commentList.add(map);
                }
            }
            result.put("data", commentList);
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
            // This line is reached only when every field parsed. A JSONException anywhere skips
            // the callback entirely.
            listener.onCommentsLoaded(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject root;
    private JSONArray dataArray;
    private ArrayList commentList;
    private HashMap result;
}
