/*
 * Logs the confirm-receipt response text, then notifies the callback given through setCallback
 * with an empty map, without reading the text.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.ConfirmReceiptCallback;

public class ConfirmReceiptParser extends BaseResponseHandler
{
	private ConfirmReceiptCallback callback;

	public void setCallback(ConfirmReceiptCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		System.out.println("确认收货返回的结果"+result);
		// Throws NullPointerException if setCallback was never called before a response arrives.
		callback.onConfirmReceipt(resultMap);
	}

}
