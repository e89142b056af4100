/*
 * Handles a request sent by getWithCode. On start it shows a dialog for ProgressRequestHelper's
 * context as it is at that moment. A successful body is printed, parsed as a JSON object and
 * passed to OrderParser.dispatch under its code. The dialog is removed on finish.
 */
package net.jalvovia;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Dialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tallavex_citv.tools.OrderParser;

class ObjectCallback extends AsyncHttpResponseHandler {

	private final int code;
	private Dialog progressDialog;

	ObjectCallback(int code) {
		this.code = code;
	}

	@Override
	public void onFailure(Throwable t) {
		super.onFailure(t);
	}

	@Override
	public void onSuccess(String content) {
		System.out.println("content=="+content);
		try {
			JSONObject response = new JSONObject(content);
			// The array slot is null; a body that is not a JSON object is printed and not
			// dispatched.
			OrderParser.dispatch(code, response, null);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("错误。。。。");
		}
	}

	@Override
	public void onStart() {
		// 显示加载进度条
		progressDialog = ProgressRequestHelper.showProgress(ProgressRequestHelper.context);
		super.onStart();
		System.out.println("start");
	}

	@Override
	public void onFinish() {
		// 移除加载进度条
		ProgressRequestHelper.dismissProgress(progressDialog);
		super.onFinish();
	}
}
