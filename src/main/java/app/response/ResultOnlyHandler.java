/*
 * Reduces a reply to its code and msg strings and passes that map to the callback.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultOnlyHandler extends BaseResponseHandler {
    private ResponseCallbacks.ResultOnlyCallback listener;

    public void setListener(ResponseCallbacks.ResultOnlyCallback listener){
        this.listener=listener;
    }
    @Override
    public void onResponse(String s) {
        result=new HashMap<>();
        try {
            root=new JSONObject(s);
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call comes after the catch, so a malformed reply still reaches the callback with an
        // empty or partial map.
        listener.onResultLoaded(result);
    }

    private HashMap result;
    private JSONObject root;
}
