package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

import com.loopj.android.http.RequestParams;

import app.api.ApiUrls;
import app.response.TakeoutCategoryParser;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void theAnswerReachesItsParserThoughCollectedOnTheWay() throws Exception {
		HashMap[] got = new HashMap[1];
		TakeoutCategoryParser parser = new TakeoutCategoryParser();
		parser.setCallback(result -> got[0] = result);
		RequestParams params = new RequestParams();
		params.put("seller_id", "201");
		DialogRequestHelper.requestWithParamsAndDialog(Robolectric.buildActivity(Activity.class).setup().get(),
				ApiUrls.sellerCateListUrl, params, parser);
		for (long end = System.currentTimeMillis() + 20000; got[0] == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			System.gc();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("the answer was dropped", got[0]);
		assertEquals("1", got[0].get("code"));
	}
}
