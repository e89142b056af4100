/*
 * Parses a reply as a JSON object and copies its "code" and "msg" strings into a new map. It then
 * passes the map, together with the code set through setCode, to the callback. If the reply is not
 * JSON or lacks either key, the exception is printed and the callback is not called. setCallback
 * must be called before a reply arrives.
 */
package net.jalvovia;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks;
import http.BaseResponseHandler;

public class CodedResultParser extends BaseResponseHandler {

    private HashMap data;
    /**
     * Stays -1 unless setCode is called; it is passed through to the callback unchanged.
     */
    private int code = -1;
    private ResponseCallbacks.ResultCallback callback;
    private JSONObject json;

    public void setCode(int code) {
        this.code = code;
    }

    public void setCallback(ResponseCallbacks.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String reply) {
        data = new HashMap();
        try {
            json = new JSONObject(reply);
            data.put("code", json.getString("code"));
            data.put("msg", json.getString("msg"));
            callback.onResult(code, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
