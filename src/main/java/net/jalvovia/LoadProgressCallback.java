/*
 * Wraps the caller's handler for postWithParamsAndDialog. It shows a progress dialog for its own
 * context on start and forwards a successful body to onResponse. On failure it prints a message
 * and dismisses the dialog, and it dismisses again in onFinish.
 */
package net.jalvovia;

import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import http.BaseResponseHandler;

class LoadProgressCallback extends AsyncHttpResponseHandler {

	private final BaseResponseHandler callback;
	private final Context context;
	private Dialog progressDialog;

	LoadProgressCallback(BaseResponseHandler callback,Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(Throwable throwable) {
		System.out.println("数据加载失败了。。。。。。。");
		DialogRequestHelper.dismissProgress(progressDialog);
		super.onFailure(throwable);
	}

	@Override
	public void onSuccess(String reply) {
		// Only the body string is forwarded; parsing is left to the wrapped handler.
		callback.onResponse(reply);
	}

	@Override
	public void onStart() {
		progressDialog = DialogRequestHelper.showProgress(context);
		super.onStart();
		System.out.println("start");
	}

	@Override
	public void onFinish() {
		System.out.println("请求完成");
		DialogRequestHelper.dismissProgress(progressDialog);
		super.onFinish();
	}
}
