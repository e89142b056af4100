package net.jalvovia;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import http.BaseResponseHandler;

class DismissOnFailCallback extends AsyncHttpResponseHandler {

	private final BaseResponseHandler callback;
	private final Context context;

	DismissOnFailCallback(BaseResponseHandler callback,Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(Throwable throwable) {
		System.out.println("请求失败");
		DialogRequestHelper.dismissProgress(context);
		super.onFailure(throwable);
	}

	@Override
	public void onSuccess(String reply) {
		callback.onResponse(reply);
	}

	@Override
	public void onStart() {
		DialogRequestHelper.showProgress(context);
		super.onStart();
	}

	@Override
	public void onFinish() {
		System.out.println("请求完成");
		DialogRequestHelper.dismissProgress(context);
		super.onFinish();
	}
}
