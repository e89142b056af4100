/*
 * Reduces any reply to a map of its code and msg strings and passes it to the callback set through
 * setListener, for callers that need only those two fields.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResultHandler extends BaseResponseHandler {
    private ResponseCallbacks.SimpleResultCallback listener;

    public void setListener(ResponseCallbacks.SimpleResultCallback listener){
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
        // This call runs even when parsing fails, possibly with an empty map.
        listener.onSimpleResult(result);
    }

    private JSONObject root;
    private HashMap result;
}
