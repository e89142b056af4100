/*
 * Wraps one shared loopj AsyncHttpClient so that every GET or POST through here stores its request
 * handle and response handler in a concurrent map, which keeps the handler strongly reachable
 * while the request runs. After each pool task ends, the client's thread pool gathers the handles
 * already finished and posts their removal to the main looper, behind those requests' own queued
 * messages.
 */
package net.jalvovia;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpHelper {

	public static AsyncHttpClient client = new AsyncHttpClient();

	// loopj 发到主线程的消息只弱引用回调：请求进行中、直到它的消息在主线程处理完，由这里持有回调，免得中途被回收、回调丢失
	private static final Map<RequestHandle, AsyncHttpResponseHandler> running = new ConcurrentHashMap<RequestHandle, AsyncHttpResponseHandler>();

	static {
		// Zero core threads, no upper limit and a SynchronousQueue mean each request gets a thread
		// at once, and threads idle for 60 seconds exit.
		client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			protected void afterExecute(Runnable request, Throwable error) {
				// 此刻已结束的请求，它们的消息都已在主线程排队，排在它们后面放开这些请求
				// （到主线程时才看哪些结束了，会放开排在这个任务后面、消息还没处理的请求）
				final List<RequestHandle> finished = new ArrayList<RequestHandle>();
				for (RequestHandle handle : running.keySet()) {
					if (handle.isFinished()) {
						finished.add(handle);
					}
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (RequestHandle handle : finished) {
							running.remove(handle);
						}
					}
				});
			}
		});
	}

	public static void post(String urlString, RequestParams params,
							AsyncHttpResponseHandler res) {
		// The handle returned by client.post is the key; only the afterExecute pass removes the
		// entry, once isFinished reports true.
		running.put(client.post(urlString, params, res), res);
	}

	public static void get(String urlString, RequestParams params,
						   AsyncHttpResponseHandler res) {
		running.put(client.get(urlString, params, res), res);
	}

}
