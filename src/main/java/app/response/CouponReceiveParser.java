/*
 * Logs the response, copies its code and msg strings into a HashMap and reports the map to the
 * ResultCallback with type 1; the callback must be set first.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONObject;

import callback.ResponseCallbacks.ResultCallback;
import app.prize.Logger;
import http.BaseResponseHandler;

public class CouponReceiveParser extends BaseResponseHandler {
	private ResultCallback callback;
	private JSONObject json;
	private HashMap result;

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		try {
			Logger.debug("领取优惠券返回数据="+response);
			json=new JSONObject(response);
			result=new HashMap();
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			callback.onResult(1, result);
			
		} catch (Exception e) {
			// Any Exception is caught here, including the NullPointerException from an unset
			// callback, so every failure ends in a printed stack trace.
			e.printStackTrace();
		}
	}
}
