/*
 * Parses the JSON reply to publishing a comment into a flat map of strings and passes it to the
 * callback set through setListener. The comment fields under data are copied only when code is
 * "1". Code and msg are added whenever parsing succeeds. If any parse step throws a JSONException,
 * the callback is not called.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPublishHandler extends BaseResponseHandler {

    private ResponseCallbacks.CommentPublishCallback listener=null;

    public void setListener(ResponseCallbacks.CommentPublishCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("发表身边事评论=="+s);
        try {
            root=new JSONObject(s);
            result=new HashMap<>();
            // get returns the raw value, so this matches only when code is the JSON string "1",
            // not the number 1.
            if (root.get("code").equals("1")){
                data=root.getJSONObject("data");
                result.put("id",data.getString("id"));
                result.put("nickname",data.getString("nickname"));
                result.put("avatar",data.getString("avatar"));
                result.put("comment",data.getString("comment"));
                result.put("up",data.getString("up"));
                result.put("addtime",data.getString("addtime"));
            }
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
            listener.onCommentPublished(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject root;
    private JSONObject data;
    private HashMap result;
}
