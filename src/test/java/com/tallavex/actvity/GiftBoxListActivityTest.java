/*
 * Tests the gift-box coupon list. The first load goes to an address that refuses connections, so
 * the screen shows its retry image. With the real address restored, tapping retry loads two
 * coupons, tapping the first claims it, and back closes the screen. unreachable is shared with
 * MyCouponsActivityTest for the same failure.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;

import app.api.ApiUrls;
import app.prize.PreferenceStore;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class GiftBoxListActivityTest {

	/** 一个没有服务在听的本机地址，请求必然连不上 */
	static String unreachable(String url) throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return url.replaceFirst("//[^/]+/", "//127.0.0.1:" + socket.getLocalPort() + "/");
		}
	}

	@Test
	public void failedLoadRetriesThenClaimsAnAreaCoupon() throws Exception {
		String url = ApiUrls.couponListUrl;
		GiftBoxListActivity activity;
		try {
			ApiUrls.couponListUrl = unreachable(url);
			activity = Robolectric.buildActivity(GiftBoxListActivity.class).setup().get();
			SignedIn.asFirstUser(activity);
			// The area id is stored before the retry tap, which is the load that has to succeed.
			PreferenceStore.getInstance(activity).put("area_id", "37");
			ImageView status = (ImageView) activity.findViewById(R.id.loadmore);
			await(() -> status.getVisibility() == View.VISIBLE);
			assertEquals(R.drawable.repetloading, shadowOf(status.getDrawable()).getCreatedFromResId());
		} finally {
			ApiUrls.couponListUrl = url;
		}
		ListView list = (ListView) activity.findViewById(R.id.mycoupons_list);
		Waits.click(activity.findViewById(R.id.loadmore));
		await(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());

		View item = Waits.row(list, 0);
		assertEquals("消费满50元可用", ((TextView) item.findViewById(R.id.minus_use_txt)).getText().toString());
		Waits.click(item.findViewById(R.id.linear_coupons));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

		Waits.click(activity.findViewById(R.id.linear_back));
		assertTrue(activity.isFinishing());
	}
}
