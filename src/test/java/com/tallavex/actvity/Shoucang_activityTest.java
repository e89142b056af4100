/*
 * Robolectric test that signs in a user, favourites one shop from its menu screen and stars one
 * dish on its goods-detail screen, then opens Shoucang_activity. It checks both tabs of that
 * screen: the shop tab lists the seeded favourite before the new one, and the goods tab lists the
 * starred dish. Each step waits for its asynchronous result before the next one runs, so the
 * favourites screen is built only after both favourites are in place.
 */
package com.tallavex.actvity;

import static com.example.palm_citv.WmStoreActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_citv.WmStoreActivity;
import com.example.palm_city.R;

import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class Shoucang_activityTest {

	/**
	 * Looks up the list inside the fragment for the given tab index and waits for its adapter,
	 * because the rows are filled after an asynchronous load, so the adapter is still null right
	 * after setup.
	 */
	private static ListView list(Shoucang_activity activity, int page) throws InterruptedException {
		ListView list = (ListView) ((Fragment) activity.fragments.get(page)).getView().findViewById(R.id.commonfragmentlist);
		await(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(ListView list, int row, int id) {
		// Builds the row view straight from the adapter, passing null as the view to reuse so a
		// fresh row is inflated, then reads the text of the child view with the given id.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void myFavouriteShopThenTheStarredOneAndCollectedGoodsAreListedAndAShopOpensItsMenu() throws Exception {
		// 阿梅早就收藏了张记饭庄（种子数据）；再在老城烩面的菜单里点星
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		// Extras for shop 2; the test expects the favourites screen to show this shop's name
		// later.
		Intent shop = new Intent(RuntimeEnvironment.getApplication(), WmStoreActivity.class)
				.putExtra("P_ID", "2").putExtra("P_name", "老城烩面").putExtra("qisong", "15");
		Waits.click(Robolectric.buildActivity(WmStoreActivity.class, shop).setup().get().findViewById(R.id.sotre_collect));
		await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent goodsPage = new Intent().putExtra("goods_id", "201").putExtra("shop_id", "2");
		Buy_details_Activity details = Robolectric.buildActivity(Buy_details_Activity.class, goodsPage).setup().get();
		await(() -> ((TextView) details.findViewById(R.id.storename)).length() > 0);
		TextView collect = (TextView) details.findViewById(R.id.collect);
		Waits.click(collect);
		// A change of the star's text colour to the chenghuang colour is the only visible sign
		// that the goods favourite was saved, so the test waits on it.
		await(() -> collect.getCurrentTextColor() == details.getResources().getColor(R.color.chenghuang));

		Shoucang_activity activity = Robolectric.buildActivity(Shoucang_activity.class).setup().get();
		ListView stores = list(activity, 0);
		// Two shops, in a fixed order: the seeded favourite at row 0, then the one starred above
		// at row 1.
		assertEquals(2, stores.getAdapter().getCount());
		assertEquals("张记饭庄", text(stores, 0, R.id.zhihui_dianming));
		assertEquals("老城烩面", text(stores, 1, R.id.zhihui_dianming));
		Waits.clickItem(stores, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WmStoreActivity.class.getName(), next.getComponent().getClassName());
		// The seeded shop's row carries P_ID "1" and a qisong of "40" into the menu screen it
		// opens, not the values of the shop starred above.
		assertEquals("1", next.getStringExtra("P_ID"));
		assertEquals("40", next.getStringExtra("qisong"));

		// Switching to the goods tab shows fragment 1, whose list is then looked up and awaited
		// like the shop list.
		Waits.click(activity.findViewById(R.id.orderlist_goods));
		ListView goods = list(activity, 1);
		assertEquals(1, goods.getAdapter().getCount());
		assertEquals("羊肉烩面", text(goods, 0, R.id.sc_food_content));
		assertEquals("老城烩面", text(goods, 0, R.id.sc_store_name));
	}
}
