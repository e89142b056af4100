/*
 * Exercises WmStoreActivity, a shop screen with a dish list, a cart badge, a running total checked
 * against the minimum given in the intent, a cart popup and a checkout button leading to
 * CheckstandActivity. open() sets the shared fields activity and dishes, which tap, text and
 * checkoutTotal read, so it must run first. Cart state is held both in MyApplication.database and
 * at the server; cartRows and checkoutTotal check each side. The local await polls the main looper
 * with a 30 s limit.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.toastAfter;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex.actvity.LoginActivity;

import db.CartDbContract;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class WmStoreActivityTest {

	/**
	 * Polls every 20 ms, idling the main looper between checks; the condition is evaluated once
	 * more after the loop, so one that turns true at the deadline still passes.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private WmStoreActivity activity;
	private ListView dishes;

	/**
	 * qisong 40 is the minimum: one 28.0 dish leaves 40 − 28 = 12.0 to go in the first test.
	 */
	private void open() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WmStoreActivity.class)
				.putExtra("P_ID", "1").putExtra("P_name", "张记饭庄").putExtra("qisong", "40");
		activity = Robolectric.buildActivity(WmStoreActivity.class, intent).setup().get();
		dishes = (ListView) activity.findViewById(R.id.cookbook_right_list);
		await(() -> dishes.getAdapter() != null);
	}

	private void tap(int dish, int button) {
		Waits.click(Waits.row(dishes, dish).findViewById(button));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** goes to checkout from the shop and gives the total it shows */
	private String checkoutTotal() throws InterruptedException {
		// Cleared so the intent read below is the one the checkout click started, not an older
		// login or dish page.
		shadowOf(activity).clearNextStartedActivities();
		Waits.click(activity.findViewById(R.id.storename_bottom_0k));
		// The checkout screen is built from the shop's intent and read only after its list adapter
		// is set.
		CheckstandActivity checkout = Robolectric.buildActivity(CheckstandActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		await(() -> ((ExpandableListView) checkout.findViewById(R.id.payfoodlist)).getExpandableListAdapter() != null);
		// The checkout total has two decimals, e.g. 84.00, where the shop shows 84.0.
		return ((TextView) checkout.findViewById(R.id.ensurepay_allmoney)).getText().toString();
	}

	private int cartRows() {
		// Counts rows for every shop, not only shop 1; the cursor is closed after counting.
		Cursor cursor = MyApplication.database.rawQuery("select * from " + CartDbContract.TABLE_NAME, null);
		int rows = cursor.getCount();
		cursor.close();
		return rows;
	}

	@Test
	public void dishesGoIntoTheCartUpToTheMinimumThenOnToCheckout() throws Exception {
		open();
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		assertEquals(2, dishes.getAdapter().getCount());
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Recorded before the click so the layer the fly animation adds can be found at index
		// layers.
		int layers = decor.getChildCount();
		Waits.shown(Waits.row(dishes, 0).findViewById(R.id.storepager01_item_jia)).performClick(); // 不空转：动画还在飞
		// The added layer holds the single flying view; advancing the looper 1 s ends the
		// animation and removes it.
		ViewGroup flyLayer = (ViewGroup) decor.getChildAt(layers);
		assertEquals(1, flyLayer.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, flyLayer.getChildCount());
		assertEquals("1", activity.cartBadge.getText().toString());
		assertEquals("28.0", text(R.id.storename_hasshop));
		assertEquals("还差12.0起送", text(R.id.storename_bottom_right));
		// A second 28.0 dish gives 56.0, which reaches the 40 minimum, so the bottom prompt
		// changes.
		tap(0, R.id.storepager01_item_jia);
		assertEquals("2", activity.cartBadge.getText().toString());
		assertEquals("56.0", text(R.id.storename_hasshop));
		assertEquals("选好了", text(R.id.storename_bottom_right));
		// Two adds of the same dish make one row holding count 2, not two rows.
		assertEquals(1, cartRows());

		Waits.click(activity.findViewById(R.id.storename_bottom_car));
		// The latest popup window on the application is the cart shown by the click above.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView cart = (ListView) popup.getContentView().findViewById(R.id.shopcarlist);
		assertEquals(1, cart.getAdapter().getCount());
		// 购物车里再加一份：角标、总价和收银台都是3份
		Waits.click(Waits.row(cart, 0).findViewById(R.id.plus));
		// Awaited because the badge changes only after the plus is processed; 3 × 28.0 = 84.0.
		await(() -> activity.cartBadge.getText().toString().equals("3"));
		assertEquals("84.0", text(R.id.storename_hasshop));
		assertEquals("84.00", checkoutTotal());
		// 购物车里减一份：数量和总价记下，重画这一行也是2份
		Waits.click(Waits.row(cart, 0).findViewById(R.id.minus));
		await(() -> activity.cartBadge.getText().toString().equals("2"));
		assertEquals("56.0", text(R.id.storename_hasshop));
		// getView with a null convertView builds a fresh row, so this reads the adapter's stored
		// count, not just the clicked row's text.
		assertEquals("2", ((TextView) cart.getAdapter().getView(0, null, cart).findViewById(R.id.foodnumtext)).getText().toString());
		assertEquals("56.00", checkoutTotal());
		// 减到0份：这一行离开购物车的列表
		for (String left : new String[] { "1", "0" }) {
			Waits.click(Waits.row(cart, 0).findViewById(R.id.minus));
			await(() -> activity.cartBadge.getText().toString().equals(left));
		}
		// Idling lets the list lay out again after its adapter changed, leaving no rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, cart.getChildCount());
	}

	@Test
	public void aDishPageSetsItsQuantityAtTheServerAndTheMenuCountsIt() throws Exception {
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000004", "444444");
		open();
		Waits.clickItem(dishes, 1);
		// The dish page is started for a result; its intent builds WmFoodInfoActivity.
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		WmFoodInfoActivity info = Robolectric.buildActivity(WmFoodInfoActivity.class, next.intent).setup().get();
		assertEquals("鱼香肉丝", ((TextView) info.findViewById(R.id.foodinfo_name)).getText().toString());
		// 0份时再减：还是0份，总价不成负数
		assertEquals("修改成功", toastAfter(() -> Waits.click(info.findViewById(R.id.foodinfo_jian))));
		assertEquals("修改成功", toastAfter(() -> Waits.click(info.findViewById(R.id.foodinfo_jia))));
		assertEquals("1", ((TextView) info.findViewById(R.id.foodinfo_shuliang)).getText().toString());
		Waits.click(info.findViewById(R.id.foodinfo_bottom));
		assertTrue(info.isFinishing());

		// The result is cancelled with null data, so the badge 1 and total 18.0 (one dish at 18.0)
		// come from the cart itself.
		shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
		assertEquals("1", activity.cartBadge.getText().toString());
		assertEquals("18.0", text(R.id.storename_hasshop));
		assertEquals("18.00", checkoutTotal());
	}

	@Test
	public void reviewsAndShopInfoTabsLoadTheSeller() throws Exception {
		open();
		Waits.click(activity.findViewById(R.id.sotre_pingjia));
		await(() -> activity.findViewById(R.id.evaluatelist) != null
				&& ((ListView) activity.findViewById(R.id.evaluatelist)).getAdapter().getCount() == 2);
		ListView reviews = (ListView) activity.findViewById(R.id.evaluatelist);
		View row = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("阿梅", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		assertEquals("红烧肉肥而不腻，送得也快", ((TextView) row.findViewById(R.id.evaluate_content)).getText().toString());
		assertEquals(1, ((GridView) row.findViewById(R.id.evaluategridview)).getAdapter().getCount()); // 她的一张照片

		Waits.click(activity.findViewById(R.id.sotre_shangjia));
		await(() -> activity.findViewById(R.id.storename) != null && text(R.id.storename).equals("张记饭庄"));
		assertEquals("卧龙区七一路18号", text(R.id.address));
	}

	@Test
	public void theCartKeptFromLastTimeCountsAndAnEmptiedDishLeavesIt() throws Exception {
		// 上次留下的购物车：红烧肉x2（热菜）、酸辣土豆丝x1（家常小炒），本地和服务器都有
		String token = SignedIn.as(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		// Each pair is goods id and count; the row goes into the local table and the same count is
		// sent to the server with a GET built from the palmcity.baseUrl property.
		for (String[] goods : new String[][] { { "101", "2" }, { "103", "1" } }) {
			ContentValues row = new ContentValues();
			row.put(CartDbContract.GOODS_ID, goods[0]);
			row.put(CartDbContract.COUNT, goods[1]);
			row.put(CartDbContract.SHOP_ID, "1");
			MyApplication.database.insert(CartDbContract.TABLE_NAME, null, row);
			new URL(System.getProperty("palmcity.baseUrl") + "Order/App/edit_goodsnum?token=" + token + "&goods_id=" + goods[0]
					+ "&goods_num=" + goods[1]).openStream().close();
		}
		// 服务器的购物车还没回来时菜单就改了数量：手机上的这两样也算得出
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WmStoreActivity.class)
				.putExtra("P_ID", "1").putExtra("P_name", "张记饭庄").putExtra("qisong", "40");
		// This instance only gets create() and is never resumed; the test then opens a new one.
		Robolectric.buildActivity(WmStoreActivity.class, intent).create().get().onCartChanged();
		open();
		assertEquals("3", activity.cartBadge.getText().toString());
		// 2 × 28.0 + 1 × 10.0 = 66.0; after one more 28.0 dish the total is 94.0.
		await(() -> text(R.id.storename_hasshop).equals("66.0"));
		assertEquals("修改成功", toastAfter(() -> tap(0, R.id.storepager01_item_jia)));
		assertEquals("4", activity.cartBadge.getText().toString());
		assertEquals("94.0", text(R.id.storename_hasshop));
		// The current adapter is kept so the wait below can tell when choosing class 1 replaces
		// it.
		Object firstClass = dishes.getAdapter();
		Waits.clickItem(((ListView) activity.findViewById(R.id.cookbook_left_list)), 1);
		await(() -> dishes.getAdapter() != firstClass);
		assertEquals("酸辣土豆丝", ((TextView) dishes.getAdapter().getView(0, null, dishes)
				.findViewById(R.id.storepager01_listitem_name)).getText().toString());
		assertEquals("修改成功", toastAfter(() -> tap(0, R.id.storepager01_item_jian)));
		assertEquals("3", activity.cartBadge.getText().toString());
		// Goods 103 goes from 1 to 0: 94.0 − 10.0 = 84.0, and its row leaves the table, leaving
		// one.
		assertEquals("84.0", text(R.id.storename_hasshop));
		assertEquals(1, cartRows());
		// 再打开这家店：菜单改的数量也在
		open();
		await(() -> text(R.id.storename_hasshop).equals("84.0"));
		assertEquals("3", activity.cartBadge.getText().toString());
	}

	@Test
	public void aShopWithNoMenuYetOpensAndAReviewListItCannotReadSaysSo() throws Exception {
		// Shop 3, whose class list loads with no entries.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WmStoreActivity.class)
				.putExtra("P_ID", "3").putExtra("P_name", "车站路烧烤").putExtra("qisong", "30");
		activity = Robolectric.buildActivity(WmStoreActivity.class, intent).setup().get();
		ListView classes = (ListView) activity.findViewById(R.id.cookbook_left_list);
		await(() -> classes.getAdapter() != null);
		assertEquals(0, classes.getAdapter().getCount());
		// toastAfter runs the click and returns the toast text that follows.
		assertEquals("外卖评价列表加载失败", toastAfter(() -> Waits.click(activity.findViewById(R.id.sotre_pingjia))));
	}

	@Test
	public void theSystemRebuildsTheShopWithItsTabs() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WmStoreActivity.class)
				.putExtra("P_ID", "1").putExtra("P_name", "张记饭庄").putExtra("qisong", "40");
		// The controller is kept so recreate() can rebuild this activity from its saved state with
		// the shop-info tab last chosen.
		ActivityController<WmStoreActivity> shop = Robolectric.buildActivity(WmStoreActivity.class, intent).setup();
		activity = shop.get();
		Waits.click(activity.findViewById(R.id.sotre_pingjia));
		Waits.click(activity.findViewById(R.id.sotre_shangjia));
		activity = shop.recreate().get();
		await(() -> activity.findViewById(R.id.storename) != null && text(R.id.storename).equals("张记饭庄"));
	}

	@Test
	public void signedOutTheStarCartAndCheckoutAskToLogIn() throws Exception {
		open();
		// Each click is made while signed out; getNextStartedActivity consumes the intent, so each
		// assertion sees only its own click's screen.
		for (int id : new int[] { R.id.sotre_collect, R.id.storename_bottom_car, R.id.storename_bottom_0k }) {
			Waits.click(activity.findViewById(id));
			assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
