/*
 * Checks the shop screen for shop 1: the goods grid, name, intro and picture flipper fill in from
 * the server's answers, a footer refresh appends one more item, and tapping that item starts
 * Buy_details_Activity with the goods and shop ids. The second test makes the goods request miss
 * by changing a static URL, then hands a shop-detail answer to the activity directly.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.await;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belraria.customview.PullToRefreshView;
import com.example.palm_city.R;
import com.tallavex.actvity.Buy_details_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiUrls;
import app.response.ShopDetailHandler;
import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class StoreInfoActivityTest {

	@Test
	public void showsTheShopPagesItsGoodsAndOpensOne() throws Exception {
		Intent intent = new Intent().putExtra("shop_id", "1");
		StoreInfoActivity activity = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.tggridview);
		// The adapter is set only once the goods answer has arrived.
		await(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("张记饭庄", ((TextView) activity.findViewById(R.id.storename)).getText().toString());
		assertEquals("三十年家常菜老店", ((TextView) activity.findViewById(R.id.detail)).getText().toString());
		assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.storeimg)).getChildCount());

		PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.gridviewPullToRefreshView);
		// Called directly on the activity, which is itself the refresh listener, instead of
		// dragging the view; the count going from 4 to 5 shows the next page added one item.
		activity.onFooterRefresh(refresh);
		await(() -> grid.getAdapter().getCount() == 5);
		// Position 4 is the fifth, newly appended item, whose goods id is expected as 105.
		Waits.clickItem(grid, 4);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Buy_details_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("105", next.getStringExtra("goods_id"));
		assertEquals("1", next.getStringExtra("shop_id"));
		// The default passed is true, so false proves the extra was put and set to false.
		assertFalse(next.getBooleanExtra("isfrompromotion", true));
	}

	@Test
	public void anAnswerWithoutTheShopsGoodsStillShowsTheShop() throws Exception {
		String url = ApiUrls.goodsListUrl;
		// goodsListUrl is a static field read while setup runs; the finally restores it even if
		// setup throws, so later tests get the real URL.
		ApiUrls.goodsListUrl = url.replace("goods_list", "goods_none");// 这次请求落空，由下面的回答代替
		StoreInfoActivity activity;
		try {
			activity = Robolectric.buildActivity(StoreInfoActivity.class, new Intent().putExtra("shop_id", "1")).setup().get();
		} finally {
			ApiUrls.goodsListUrl = url;
		}
		// The handler runs on the test thread: setListener then onResponse, with an empty imgs
		// array.
		ShopDetailHandler answer = new ShopDetailHandler();
		answer.setListener(activity);
		answer.onResponse("{\"code\":\"1\",\"msg\":\"获取成功\",\"data\":{\"shopinfo\":{\"name\":\"张记饭庄\",\"intro\":\"老店\",\"imgs\":[]}}}");
		// Read with no wait, so the handler must update the view within onResponse.
		assertEquals("张记饭庄", ((TextView) activity.findViewById(R.id.storename)).getText().toString());
	}
}
