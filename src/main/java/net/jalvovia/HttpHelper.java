package net.jalvovia;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpHelper {

	public static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// loopj 只用弱引用把结果交回界面线程，回调对象没人引用时会被回收、结果就丢了：
		// 请求（它引用着回调）要留到界面线程处理完它发回的消息之后
		client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			public Future<?> submit(final Runnable request) {
				return super.submit(new Runnable() {
					@Override
					public void run() {
						request.run();
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								request.getClass();
							}
						});
					}
				});
			}
		});
	}

	public static void post(String urlString, RequestParams params,
							AsyncHttpResponseHandler res) {
		client.post(urlString, params, res);
	}

	public static void get(String urlString, RequestParams params,
						   AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

}
