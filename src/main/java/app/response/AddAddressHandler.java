/*
 * Reduces the server's reply to an add-address request to a map of its code and msg strings, then
 * passes that map to the callback given to setListener.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressHandler extends BaseResponseHandler {

    private ResponseCallbacks.ResultCallback listener;

    public void setListener(ResponseCallbacks.ResultCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("添加收货地址返回的数据=="+s);
        result=new HashMap<>();
        try {
            root=new JSONObject(s);
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call runs even after a parse failure, so the map may lack code or msg. The first
        // argument is always 0.
        listener.onResult(0,result);
    }

    private HashMap result;
    private JSONObject root;
}
