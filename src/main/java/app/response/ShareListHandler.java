/*
 * Converts a list of shared nearby posts into maps and sends them to the callback with code, msg
 * and data. Each post map holds its text fields plus an imgurls list built from the post's imgs
 * array. The loop counters and the current item are fields shared across calls. The callback runs
 * on success and also on a JSONException.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareListHandler extends BaseResponseHandler {
    private ResponseCallbacks.ShareListCallback listener;
    public void setListener(ResponseCallbacks.ShareListCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("分享身边事返回数据=="+s);
        result=new HashMap<>();
        shareList=new ArrayList<>();
        try {
            root=new JSONObject(s);
            // Posts are read only when code equals the string "1"; otherwise data is an empty
            // list.
            if (root.get("code").equals("1")){
                dataArray=root.getJSONArray("data");
                for (itemIndex=0;itemIndex<dataArray.length();itemIndex++){
                    item=dataArray.getJSONObject(itemIndex);
                    imgs=item.getJSONArray("imgs");
                    HashMap<String,Object> post=new HashMap<>();
                    ArrayList<String> imgurls=new ArrayList<>();
                    post.put("id",item.getString("id"));
                    // The reply's avatar field is stored under touxiang.
                    post.put("touxiang",item.getString("avatar"));
                    post.put("nickname",item.getString("nickname"));
                    post.put("content",item.getString("content"));
                    post.put("addtime",item.getString("addtime"));
                    post.put("up",item.getString("up"));
                    post.put("count",item.getString("count"));
                    post.put("url",item.getString("url"));
                    post.put("shopname",item.getString("shopname"));
                    // index is separate from itemIndex, so the inner image loop does not disturb
                    // the outer post loop.
                    for(index=0;index<imgs.length();index++){
                        imgurls.add(imgs.getString(index));
                    }
                    post.put("imgurls",imgurls);
                    shareList.add(post);
                }
            }
            result.put("code",root.get("code"));
            result.put("msg",root.get("msg"));
            result.put("data",shareList);
            listener.onShareListLoaded(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Overwrites any code already put with "0". Data is put only after msg, so it is
            // absent on this path.
            result.put("code","0");
            result.put("msg","加载失败");
            listener.onShareListLoaded(result);
        }
    }

    private HashMap<String,Object> result;
    private JSONObject root;
    private JSONArray dataArray;
    private int itemIndex;
    private int index;
    private ArrayList<HashMap<String,Object>> shareList;
    private JSONObject item;
    private JSONArray imgs;
}
