/*
 * Parses the reply into a JSONObject and hands it whole to the object callback set through
 * setListener, leaving field extraction to the caller.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;

public class ObjectResponseHandler extends BaseResponseHandler {

    private ResponseCallbacks.ObjectCallback listener;

    public void setListener(ResponseCallbacks.ObjectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String s) {
        try {
            root = new JSONObject(s);

            // This is skipped when the reply is not a valid JSON object.
            listener.onObjectLoaded(root);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject root;
}
