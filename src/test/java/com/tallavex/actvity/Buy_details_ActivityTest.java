/*
 * Tests Buy_details_Activity for shop 1. The first checks the goods' shown fields, the description
 * popup, the dial intent and the collect button's colour; the second checks add-to-cart in the
 * local cart table and the buy-now quantity popup that leads to CheckstandActivity. open waits
 * until the shop name is filled, so checks start after the detail answer; cartCount reads a goods
 * row's COUNT from MyApplication.database.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.answered;
import static portal.Waits.await;
import static portal.Waits.click;
import static portal.Waits.inPopup;
import static portal.Waits.toastAfter;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.example.palm_citv.CheckstandActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import db.CartDbContract;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class Buy_details_ActivityTest {

	/**
	 * The shop name is empty until the detail answer arrives, so the wait marks the screen as
	 * loaded.
	 */
	private static Buy_details_Activity open(String goodsId) throws InterruptedException {
		Intent intent = new Intent().putExtra("goods_id", goodsId).putExtra("shop_id", "1");
		Buy_details_Activity activity = Robolectric.buildActivity(Buy_details_Activity.class, intent).setup().get();
		await(() -> ((TextView) activity.findViewById(R.id.storename)).length() > 0);
		return activity;
	}

	/**
	 * Returns COUNT of the first row for the goods id as a string, or null when the goods has no
	 * row.
	 */
	private static String cartCount(String goodsId) {
		Cursor cursor = MyApplication.database.rawQuery("select * from " + CartDbContract.TABLE_NAME + " where "
				+ CartDbContract.GOODS_ID + " = ?", new String[] { goodsId });
		return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(CartDbContract.COUNT)) : null;
	}

	@Test
	public void showsTheGoodsItsDescriptionCallsTheShopAndCollects() throws Exception {
		Buy_details_Activity activity = open("102");
		// Sign-in comes after open, so the detail loads signed out and only the collect click runs
		// signed in.
		SignedIn.asFirstUser(activity);
		assertEquals("张记饭庄", ((TextView) activity.findViewById(R.id.storename)).getText().toString());
		assertEquals("鱼香肉丝", ((TextView) activity.findViewById(R.id.foodname)).getText().toString());
		assertEquals("18.0", ((TextView) activity.findViewById(R.id.tg_foodinfo_xianjia)).getText().toString());
		assertEquals("已售 210", ((TextView) activity.findViewById(R.id.tg_foodinfo_yishou)).getText().toString());

		click(activity, R.id.fooddetail);
		TextView description = inPopup(R.id.fooddetailtext);
		await(() -> description.length() > 0);
		assertEquals("川味家常菜。", description.getText().toString().trim());

		click(activity, R.id.tg_phone);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL carries the shop's number as a tel: URI.
		assertEquals("tel:0377-63110001", dial.getDataString());

		TextView collect = (TextView) activity.findViewById(R.id.collect);
		// answered waits for the collect request's answer; the text colour then switches to
		// chenghuang.
		answered(() -> click(collect));
		assertEquals(activity.getResources().getColor(R.color.chenghuang), collect.getCurrentTextColor());
	}

	@Test
	public void addsToTheCartAndBuysNowWithAQuantity() throws Exception {
		Buy_details_Activity activity = open("101");
		click(activity, R.id.addshopcar);
		// The first add writes a row with count 1.
		assertEquals("1", cartCount("101"));
		// 已在购物车：再点不会再加一行
		click(activity, R.id.addshopcar);
		// A second add of the same goods inserts no further row.
		assertEquals(1, MyApplication.database.rawQuery("select * from " + CartDbContract.TABLE_NAME, null).getCount());

		activity = open("103");
		click(activity, R.id.tg_goumai);
		// Confirming with quantity 0 gives a toast and starts nothing.
		assertEquals("请选择购买数量", toastAfter(() -> click(inPopup(R.id.ensure))));
		click(inPopup(R.id.tg_handorder_jia));
		click(inPopup(R.id.tg_handorder_jia));
		assertEquals("2", ((TextView) inPopup(R.id.selectnum_shuliang)).getText().toString());
		// The local count is already 2 before confirming, so the popup writes the cart as the
		// quantity changes.
		assertEquals("2", cartCount("103"));
		click(inPopup(R.id.ensure));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CheckstandActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra(CheckstandActivity.GOODS_ID_KEY));
		assertEquals("1", next.getStringExtra(CheckstandActivity.SHOP_ID_KEY));
		// Exactly two extras, goods id and shop id; the quantity is not passed in the intent.
		assertTrue(next.getExtras().size() == 2);
		// 数量在弹窗里选好后再点加入购物车：不再加一行，数量不变
		click(inPopup(R.id.popclose));
		// After closing the popup, adding again keeps one row for 103 with count 2.
		click(activity, R.id.addshopcar);
		assertEquals(1, MyApplication.database.rawQuery("select * from " + CartDbContract.TABLE_NAME + " where "
				+ CartDbContract.GOODS_ID + " = ?", new String[] { "103" }).getCount());
		assertEquals("2", cartCount("103"));
	}
}
