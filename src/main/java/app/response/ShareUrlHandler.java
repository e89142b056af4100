/*
 * Pulls a share link from a reply and passes the callback set through setListener a map of code,
 * msg and, on success, url.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlHandler extends BaseResponseHandler {
    private ResponseCallbacks.ShareUrlCallback listener;
    public void setListener(ResponseCallbacks.ShareUrlCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        result=new HashMap<>();
        try {
            root=new JSONObject(s);
            if (root.get("code").equals("1")){
                dataArray=root.getJSONArray("data");
                // Only the first element of data is read. An empty array throws, leaving the map
                // without url, code or msg.
                result.put("url",dataArray.getJSONObject(0).getString("url"));
            }
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call runs even after a parse failure, with whatever entries were added before it.
        listener.onShareUrlLoaded(result);
    }


    private JSONObject root;
    private JSONArray dataArray;
    private int index;
    private HashMap<String,Object> result;
}
