/*
 * Adapts loopj response events to a BaseResponseHandler: a success prints a line and hands the
 * reply string on, finish prints a line, and failure and start keep the base class behaviour.
 */
package net.jalvovia;

import com.loopj.android.http.AsyncHttpResponseHandler;
import http.BaseResponseHandler;

class SuccessLogCallback extends AsyncHttpResponseHandler {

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
