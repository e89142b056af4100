/*
 * Extracts payment details from a pay-order reply into a flat map and passes it to the pay-order
 * callback set through setListener.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderHandler extends BaseResponseHandler {

    private ResponseCallbacks.PayOrderCallback listener;


    public void setListener(ResponseCallbacks.PayOrderCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String response) {
        result=new HashMap<>();
        System.out.println("支付订单返回数据=="+response);
        try {
            root=new JSONObject(response);
            // out_trade_no, total_fee and subject are copied from data, keeping their JSON types,
            // only when code is "1". Any other code yields just code and msg.
            if (root.getString("code").equals("1")){
                data=root.getJSONObject("data");
                result.put("out_trade_no",data.get("out_trade_no"));
                result.put("total_fee",data.get("total_fee"));
                result.put("subject",data.get("subject"));
            }
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
            // A JSONException anywhere skips this call, so the callback never receives a partial
            // map.
            listener.onPayOrderLoaded(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private HashMap result;
    private JSONObject root;
    private JSONObject data;
}
