/*
 * Robolectric tests for the checkout screen CheckstandActivity and the adapters and parser it
 * uses. cart writes rows straight into the cart table of MyApplication.database, cartCheckout
 * seeds three goods from two shops and waits until the static shopGroups holds two groups, and
 * submit clicks the order button and returns the intent it starts; EnsurePayActivityTest reuses
 * all three. Other tests drive the address chooser through startActivityForResult, and check the
 * address parser, the cart adapter's shop checkbox and the fee adapter on their own.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.await;
import static portal.Waits.click;
import static portal.Waits.toastAfter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.ReceivingAddresActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import adapters.FeeAdapter;
import adapters.FoodCartAdapter;
import com.tallavex_citv.tools.CartSummary;
import com.tallavex_citv.tools.ItemBean;
import app.response.DefaultAddressParser;
import db.CartDbContract;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class CheckstandActivityTest {

	/**
	 * Inserts one cart row directly, without going through any screen; every column, count
	 * included, is written as a string.
	 */
	static void cart(String goodsId, String shopId, String saleId, String saleType, String count) {
		ContentValues row = new ContentValues();
		row.put(CartDbContract.GOODS_ID, goodsId);
		row.put(CartDbContract.SHOP_ID, shopId);
		row.put(CartDbContract.SALE_ID, saleId);
		row.put(CartDbContract.SALE_TYPE, saleType);
		row.put(CartDbContract.COUNT, count);
		MyApplication.database.insert(CartDbContract.TABLE_NAME, null, row);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the whole cart (two shops) at the checkout, loaded */
	static CheckstandActivity cartCheckout() throws InterruptedException {
		cart("101", "1", "5101", "1", "2");
		cart("102", "1", "5102", "1", "1");
		cart("201", "2", "5201", "1", "1");
		CheckstandActivity activity = Robolectric.buildActivity(CheckstandActivity.class).setup().get();
		// shopGroups is static, so the wait reads it from the class and ends once rows from both
		// shops have been grouped.
		await(() -> CheckstandActivity.shopGroups.size() == 2);
		return activity;
	}

	/** submits the checkout and gives the intent that opens the payment */
	static Intent submit(CheckstandActivity activity) throws InterruptedException {
		ShadowActivity shadow = shadowOf(activity);
		// Clears intents already queued by earlier clicks, so the one returned is the one started
		// by the order button.
		shadow.clearNextStartedActivities();
		click(activity, R.id.hand_tg_order);
		// The one-element array lets the polling lambda keep the intent it found, since a lambda
		// cannot assign a local variable.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void groupsTheCartByShopShowsAndChoosesTheAddressAndSubmits() throws Exception {
		portal.SignedIn.asFirstUser(MyApplication.instance);
		CheckstandActivity activity = cartCheckout();
		assertEquals("89.00", text(activity, R.id.ensurepay_allmoney));
		await(() -> text(activity, R.id.username).length() > 0);
		assertEquals("张小城", text(activity, R.id.username));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.addressinfo).getVisibility());

		// Unticking the select-all box should drop the total to 0.00 and ticking it again restore
		// 89.00.
		click(activity, R.id.checkstandcheckbox);
		assertEquals("0.00", text(activity, R.id.ensurepay_allmoney));
		click(activity, R.id.checkstandcheckbox);
		assertEquals("89.00", text(activity, R.id.ensurepay_allmoney));
		click(activity, R.id.zititext);
		click(activity, R.id.zhifubaotext);
		// Choosing self-pickup and Alipay should colour those choices orange while the delivery
		// choice turns grey.
		int orange = activity.getResources().getColor(R.color.chenghuang), grey = activity.getResources().getColor(R.color.huise3);
		assertEquals(orange, ((TextView) activity.findViewById(R.id.zititext)).getCurrentTextColor());
		assertEquals(grey, ((TextView) activity.findViewById(R.id.deliverytext)).getCurrentTextColor());
		assertEquals(orange, ((TextView) activity.findViewById(R.id.zhifubaotext)).getCurrentTextColor());

		// 进地址列表不选就返回：收银台照旧
		click(activity, R.id.addressinfo);
		// A cancelled result with no data must leave the shown address unchanged.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("张小城", text(activity, R.id.username));
		// 换一个收货地址：地址列表里点一条，回到收银台显示它
		click(activity, R.id.addressinfo);
		ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
		ReceivingAddresActivity addresses = Robolectric.buildActivity(ReceivingAddresActivity.class, choose.intent).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.list_address);
		await(() -> list.getAdapter() != null);
		// The row whose realname matches is clicked; the test then delivers a cancelled result
		// with no data and still expects the chosen address to be shown.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((HashMap) list.getAdapter().getItem(i)).get("realname").equals("李梅")) {
				Waits.clickItem(list, i);
			}
		}
		shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_CANCELED, null);
		assertEquals("李梅", text(activity, R.id.username));
		assertEquals("新华路66号", text(activity, R.id.useraddress));
		// 之后从“我的”进收货地址，点一条不再出错
		ReceivingAddresActivity mine = Robolectric.buildActivity(ReceivingAddresActivity.class).setup().get();
		ListView mineList = (ListView) mine.findViewById(R.id.list_address);
		await(() -> mineList.getAdapter() != null);
		Waits.clickItem(mineList, 0);

		// 不选鱼香肉丝（18.00），只提交选中的商品
		ExpandableListView goods = (ExpandableListView) activity.findViewById(R.id.payfoodlist);
		// The packed position of group 0, child 1 is turned into a flat list position to find that
		// goods row; unticking it lowers the total from 89.00 to 71.00.
		click(Waits.row(goods, goods.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1))).findViewById(R.id.childcheckbox));
		assertEquals("71.00", text(activity, R.id.ensurepay_allmoney));
		// The payment intent should carry the goods total 71.00, freight 8.00 and their sum 79.00.
		Intent pay = submit(activity);
		assertEquals(EnsurePayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("71.00", pay.getStringExtra("goods_total"));
		assertEquals("8.00", pay.getStringExtra("freight"));
		assertEquals("79.00", pay.getStringExtra("total"));
		// 订单带着选的地址和支付方式
		OrderInfoActicity placed = OrderListActivityTest.newestOrder();
		assertEquals("河南省 南阳市 宛城区 新华路66号", text(placed, R.id.order_address));
		assertEquals("在线支付", text(placed, R.id.order_pay_way));
	}

	@Test
	public void theAddressCountCountsEveryAddressWhereverTheDefaultIs() {
		// Holder for the map the callback receives, since the lambda cannot assign a local
		// variable.
		HashMap[] got = new HashMap[1];
		DefaultAddressParser parser = new DefaultAddressParser();
		parser.setCallback(map -> got[0] = map);
		// Two addresses with the first marked addtop 1: the result should be the default (id 1)
		// with addressCount 2 counting both; a bare "false" answer should give addressCount 0.
		parser.onResponse("{\"code\":\"1\",\"data\":[{\"addtop\":\"1\",\"id\":\"1\",\"realname\":\"张小城\",\"sex\":\"\","
				+ "\"phone\":\"13900000001\",\"appaddress\":\"七一路18号\"},{\"addtop\":\"0\",\"id\":\"2\"}]}");
		assertEquals("1", got[0].get("id"));
		assertEquals("2", got[0].get("addressCount"));
		parser.onResponse("\"false\"");
		assertEquals("0", got[0].get("addressCount"));
	}

	@Test
	public void oneGoodsSubmittedSignedOutGoesToLogin() throws Exception {
		// A single goods at shop 3 with count 3; the extras limit the checkout to it, so one shop
		// group loads and the total 297.00 is 3 × 99.00.
		cart("301", "3", "5301", "2", "3");
		Intent intent = new Intent().putExtra(CheckstandActivity.GOODS_ID_KEY, "301").putExtra(CheckstandActivity.SHOP_ID_KEY, "3");
		CheckstandActivity activity = Robolectric.buildActivity(CheckstandActivity.class, intent).setup().get();
		await(() -> CheckstandActivity.shopGroups.size() == 1);
		assertEquals("297.00", text(activity, R.id.ensurepay_allmoney));
		// This test runs no sign-in step, so submitting should toast a login request and open
		// LoginActivity.
		assertEquals("请先登录", toastAfter(() -> click(activity, R.id.hand_tg_order)));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShopsBoxTicksItsGoodsWhenTheFirstShopHasNone() {
		// The first shop has no items and the second one item at 28.00 × 2, so ticking group 1's
		// box should give a shop total of 56.
		ItemBean rice = new ItemBean();
		rice.setPrice("28.00");
		rice.setCount(2);
		CartSummary none = new CartSummary(), shop = new CartSummary();
		none.setItems(new ArrayList());
		shop.setItems(new ArrayList(Arrays.asList(rice)));
		FoodCartAdapter adapter = new FoodCartAdapter(RuntimeEnvironment.getApplication(), new ArrayList(Arrays.asList(none, shop)));
		adapter.setChangeListener(() -> { });
		((CheckBox) adapter.getGroupView(1, true, null, null).findViewById(R.id.parent_checkbox)).performClick();
		assertEquals(56f, shop.getTotal(), 0.001f);
	}

	@Test
	public void theFeeRowsShowTheirNamesAndSums() {
		// Row 0 should be named 配送费 and row 3 show -￥5; row 3 is built by reusing row 0's view as
		// convertView.
		FeeAdapter fees = new FeeAdapter(RuntimeEnvironment.getApplication());
		View row = fees.getView(0, null, null);
		assertEquals("配送费", ((TextView) row.findViewById(R.id.tg_item_foodname)).getText().toString());
		assertEquals("-￥5", ((TextView) fees.getView(3, row, null).findViewById(R.id.tg_item_xianjia)).getText().toString());
	}
}
