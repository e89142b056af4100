/*
 * Handles a request sent by postArrayWithParamsAndCode. It shows a progress dialog for
 * ProgressRequestHelper's current context on start and parses a successful body as a JSON array
 * for OrderParser.dispatch under its code. On failure it prints a message before the base
 * handling. The dialog is removed on finish.
 */
package net.jalvovia;

import org.json.JSONArray;
import org.json.JSONException;

import android.app.Dialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tallavex_citv.tools.OrderParser;

class ArrayFailLogCallback extends AsyncHttpResponseHandler {

	private final int code;
	private Dialog progressDialog;

	ArrayFailLogCallback(int code) {
		this.code = code;
	}

	@Override
	public void onFailure(Throwable t) {
		System.out.println("数据加载失败了。。。。。。。");
		super.onFailure(t);
	}

	@Override
	public void onSuccess(String content) {
		try {
			JSONArray response = new JSONArray(content);
			// The object slot is null; a body that fails to parse as an array is printed and not
			// dispatched.
			OrderParser.dispatch(code, null, response);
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
