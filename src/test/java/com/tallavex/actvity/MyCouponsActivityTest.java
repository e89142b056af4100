/*
 * Follows the gift-box retry pattern for the signed-in user's own coupons. The first load hits an
 * unreachable address, and the test waits until the retry view can be tapped, then restores the
 * real URL. A tap then loads one coupon, whose shop name and price are checked before back closes
 * the screen.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;

import app.api.ApiUrls;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityTest {

	@Test
	public void failedLoadRetriesThenListsTheUsersCoupons() throws Exception {
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		String url = ApiUrls.couponListUrl;
		MyCouponsActivity activity;
		try {
			ApiUrls.couponListUrl = GiftBoxListActivityTest.unreachable(url);
			activity = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
			View loadMore = activity.findViewById(R.id.loadmore);
			// The wait ends once the retry view has a click listener, which marks the failed load
			// as handled; a click before that would reach no listener.
			await(() -> loadMore.hasOnClickListeners());
		} finally {
			ApiUrls.couponListUrl = url;
		}
		ListView list = (ListView) activity.findViewById(R.id.mycoupons_list);
		Waits.click(activity.findViewById(R.id.loadmore));
		await(() -> list.getAdapter() != null);
		// After a good reload the retry view is hidden entirely (GONE).
		assertEquals(View.GONE, activity.findViewById(R.id.loadmore).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		// Calling getView with a null convertView builds the row straight from the adapter,
		// without the list having to lay it out.
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("鲜果时光", ((TextView) item.findViewById(R.id.shopname_txt)).getText().toString());
		assertEquals("5", ((TextView) item.findViewById(R.id.price)).getText().toString());

		Waits.click(activity.findViewById(R.id.linear_back));
		assertTrue(activity.isFinishing());
	}
}
