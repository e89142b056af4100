package net.jalvovia;

import static org.junit.Assert.assertNotNull;
import static portal.Waits.await;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiUrls;
import http.BaseResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void anAnswerReachesItsParserThoughMemoryIsCollectedBeforeTheScreenTakesIt() throws Exception {
		String[] got = new String[1];
		Field threadPool = AsyncHttpClient.class.getDeclaredField("threadPool");
		threadPool.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) threadPool.get(HttpHelper.client);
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
		System.gc();
		await(() -> got[0] != null);
		assertNotNull(got[0]);
	}
}
