/*
 * Reads the order totals (total, freight, goods_total, count) from a submit-order response's data
 * object into a HashMap alongside code and msg, then passes it to the OrderCallback.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.OrderCallback;
import http.BaseResponseHandler;

public class OrderSubmitParser extends BaseResponseHandler {

	private OrderCallback callback;
	private HashMap result;
	private JSONObject json;
	private JSONObject data;

	public void setCallback(OrderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		result=new HashMap();
		System.out.println("提交订单返回数据=="+response);
		try {
			json=new JSONObject(response);
			if (json.getString("code").equals("1")) {
				data=json.getJSONObject("data");
				// get keeps each value's JSON type, so numbers arrive as Number objects and
				// strings as String.
				result.put("total", data.get("total"));
				result.put("freight", data.get("freight"));
				result.put("goods_total", data.get("goods_total"));
				result.put("count", data.get("count"));				
			}
			// The totals are present only when code is "1".
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			callback.onOrderSubmitted(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
