/*
 * Parses a praise reply into a map and reports it to the praise callback, together with the list
 * position given to bindListener, so the caller knows which row the reply belongs to.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseHandler extends BaseResponseHandler {
    public static final int PRAISED=1;
    public static final int UNPRAISED=0;

    private ResponseCallbacks.PraiseCallback listener;

    /**
     * This stays -1 until bindListener supplies a position, which is then passed back unchanged.
     */
    private int position=-1;

    public void bindListener(ResponseCallbacks.PraiseCallback listener,int position){
        this.listener=listener;
        this.position=position;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("分享身边事点赞返回数据=="+s);
        result=new HashMap<>();
        try {
            root=new JSONObject(s);
            // get returns the raw value, so this matches only a JSON string "1" and not the number
            // 1.
            if (root.get("code").equals("1")){
                result.put("praise",root.getString("data"));
            }
            result.put("msg",root.getString("msg"));
            result.put("code",root.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onPraiseResult(result,position);
    }

    private JSONObject root;
    private HashMap result;
}
