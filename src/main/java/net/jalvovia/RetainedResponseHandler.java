package net.jalvovia;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 把请求交给回调 res，并让 res 活到它的消息在主线程全部送达：
 * loopj 1.4.4 的 AsyncHttpResponseHandler 只被自己的 Handler 弱引用，请求线程结束后若先发生垃圾回收，
 * 开始、成功、结束消息到了主线程就找不到回调而被丢掉。结束消息之后再向主线程投递一个持有 res 的任务，
 * 它在队列里排在这些消息后面，执行完才放开 res。
 */
class RetainedResponseHandler implements ResponseHandlerInterface {

	private final AsyncHttpResponseHandler res;

	RetainedResponseHandler(AsyncHttpResponseHandler res) {
		this.res = res;
	}

	@Override
	public void sendFinishMessage() {
		res.sendFinishMessage();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				res.getCharset();
			}
		});
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		res.sendResponseMessage(response);
	}

	@Override
	public void sendStartMessage() {
		res.sendStartMessage();
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int bytesTotal) {
		res.sendProgressMessage(bytesWritten, bytesTotal);
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
		res.sendSuccessMessage(statusCode, headers, responseBody);
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		res.sendFailureMessage(statusCode, headers, responseBody, error);
	}

	@Override
	public void sendRetryMessage() {
		res.sendRetryMessage();
	}

	@Override
	public URI getRequestURI() {
		return res.getRequestURI();
	}

	@Override
	public Header[] getRequestHeaders() {
		return res.getRequestHeaders();
	}

	@Override
	public void setRequestURI(URI requestURI) {
		res.setRequestURI(requestURI);
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		res.setRequestHeaders(requestHeaders);
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		res.setUseSynchronousMode(useSynchronousMode);
	}
}
