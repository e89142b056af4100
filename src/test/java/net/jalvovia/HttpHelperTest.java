/*
 * Robolectric tests for HttpHelper, a shared AsyncHttpClient whose answers are posted to the main
 * thread and handed through PlainCallback to a BaseResponseHandler. Both tests wait, by reading
 * the client's private thread pool, until a request has finished in the background while its
 * answer is still queued, then run a garbage collection. The parser must still receive the answer,
 * so the callbacks must stay reachable until the main thread delivers them.
 */
package net.jalvovia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.await;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;

import android.os.Looper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiUrls;
import http.BaseResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void anAnswerReachesItsParserThoughMemoryIsCollectedBeforeTheScreenTakesIt() throws Exception {
		String[] got = new String[1];
		// The pool is private inside AsyncHttpClient, so reflection is used to count the tasks it
		// has finished.
		Field threadPool = AsyncHttpClient.class.getDeclaredField("threadPool");
		threadPool.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) threadPool.get(HttpHelper.client);
		// A rise above this baseline shows the background request has finished.
		long done = pool.getCompletedTaskCount();
		HttpHelper.get(ApiUrls.tuanListAltUrl, null, new PlainCallback(new BaseResponseHandler() {
			@Override
			public void onResponse(String response) {
				got[0] = response;
			}
		}));
		// 界面线程还在忙（比如正在建界面）时请求已经答完，这时回收一次内存
		for (long end = System.currentTimeMillis() + 10000; pool.getCompletedTaskCount() == done && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// Collecting memory at this point must not drop the handler before the main thread
		// delivers its answer.
		System.gc();
		await(() -> got[0] != null);
		assertNotNull(got[0]);
	}

	@Test
	public void aLaterAnswerStillQueuedIsKeptWhenAnEarlierRequestIsLetGo() throws Exception {
		String[] got = new String[2];
		Field threadPool = AsyncHttpClient.class.getDeclaredField("threadPool");
		threadPool.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) threadPool.get(HttpHelper.client);
		// 两个请求先后答完，消息都还在界面线程排队：第一个的放开任务排在第二个的消息前面
		for (int i = 0; i < 2; i++) {
			// A copy of the loop index, because the anonymous class can only capture an
			// effectively final variable.
			int which = i;
			long done = pool.getCompletedTaskCount();
			HttpHelper.get(ApiUrls.tuanListAltUrl, null, new PlainCallback(new BaseResponseHandler() {
				@Override
				public void onResponse(String response) {
					got[which] = response;
				}
			}));
			for (long end = System.currentTimeMillis() + 10000; pool.getCompletedTaskCount() == done && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
			}
		}
		// 一条一条处理，每条之后回收一次内存
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			System.gc();
		}
		assertNotNull(got[1]);
	}
}
