package net.jalvovia;

import httpclient.AsyncCallback;
import handlers.BaseResponseHandler;

class SuccessLogCallback extends AsyncCallback {

	private final BaseResponseHandler callback;

	SuccessLogCallback(BaseResponseHandler callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(Throwable throwable) {
		super.onFailure(throwable);
	}

	@Override
	public void onSuccess(String reply) {
		System.out.println("成功");
		callback.onResponse(reply);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onFinish() {
		System.out.println("请求完成");
		super.onFinish();
	}
}
