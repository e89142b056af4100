/*
 * Drives the order list, order detail, checkout and review screens for accounts signed in through
 * SignedIn.as, using the orders those accounts return. Helpers locate an order's group in the
 * all-orders tab, build its foot row, and tap a button there, returning the intent that was
 * started. detail and newestOrder carry that intent on into OrderInfoActicity. Status changes are
 * detected by waiting for the tab's adapter object to be replaced and then reading the new
 * statuses. The last test drives OrderAdapter directly to check that a reused row shows the new
 * order's status.
 */
package com.example.palm_citv;

import static com.example.palm_citv.WmStoreActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.OrderAdapter;
import com.example.palm_city.R;
import com.tallavex_citv.tools.OrderParser;
import com.tallavex_citv.tools.ProductInfo;
import com.tallavex_citv.tools.OrderInfo;

import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	/**
	 * Set by open, newestOrder or a test itself. Every helper reads fragments through it, so it
	 * must be set before they run.
	 */
	private OrderListActivity activity;

	private ExpandableListView allOrders() {
		return tab(0);
	}

	/**
	 * Fragments are looked up by the tag FragmentPagerAdapter gives them, "android:switcher:" plus
	 * the pager id and position. Tab 0 holds all orders, and tab 1 holds orders of status 1.
	 */
	private ExpandableListView tab(int index) {
		return (ExpandableListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.orderlist_pager + ":" + index).getView().findViewById(R.id.orderlist);
	}

	/**
	 * Signs in before building the activity so its first load uses that account, then waits for
	 * the all-orders adapter.
	 */
	private void open(String user, String password) throws Exception {
		SignedIn.as(RuntimeEnvironment.getApplication(), user, password);
		activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		await(() -> allOrders().getExpandableListAdapter() != null);
	}

	/** the group of that order in the list of all orders, -1 when it is not there */
	private int group(String orderId) {
		ExpandableListAdapter adapter = allOrders().getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (((OrderInfo) adapter.getGroup(i)).getOrderId().equals(orderId)) {
				return i;
			}
		}
		return -1;
	}

	private String status(String orderId) {
		// Expects the order to be listed; otherwise group returns -1 and that index is passed to
		// getGroup.
		return ((OrderInfo) allOrders().getExpandableListAdapter().getGroup(group(orderId))).getStatus();
	}

	/** the order's foot row with its status buttons */
	private View foot(String orderId) {
		ExpandableListView list = allOrders();
		int group = group(orderId);
		// The foot row is the group's last child, built fresh by the adapter rather than taken
		// from the screen.
		return list.getExpandableListAdapter().getChildView(group, list.getExpandableListAdapter().getChildrenCount(group) - 1,
				true, null, list);
	}

	private Intent tapped(String orderId, int button) {
		ExpandableListView list = allOrders();
		int group = group(orderId);
		// shop_layout sits in the group's header row, and every other button sits in its last
		// child row. The packed position is converted to a flat list position so Waits.row can
		// reach that row.
		long packed = button == R.id.shop_layout ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, list.getExpandableListAdapter().getChildrenCount(group) - 1);
		Waits.click(Waits.row(list, list.getFlatListPosition(packed)).findViewById(button));
		// Returns null when the tap starts no activity, as cancelling does.
		return shadowOf(activity).getNextStartedActivity();
	}

	private OrderInfoActicity detail(String orderId) throws InterruptedException {
		OrderInfoActicity info = Robolectric.buildActivity(OrderInfoActicity.class, tapped(orderId, R.id.shop_layout)).setup().get();
		// Waits until the detail shows this order number, meaning its data has loaded.
		await(() -> CheckstandActivityTest.text(info, R.id.order_number).equals(orderId));
		return info;
	}

	/** the detail of the signed-in user's newest order (the first of all orders) */
	static OrderInfoActicity newestOrder() throws InterruptedException {
		OrderListActivityTest test = new OrderListActivityTest();
		test.activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		await(() -> test.allOrders().getExpandableListAdapter() != null);
		return test.detail(((OrderInfo) test.allOrders().getExpandableListAdapter().getGroup(0)).getOrderId());
	}

	@Test
	public void myOrdersListByStatusAndConfirmingReceiptMovesOneOn() throws Exception {
		open("13800000001", "123456");
		assertEquals("3", status("9003"));
		assertEquals("确认收货", ((TextView) foot("9003").findViewById(R.id.pay_btn)).getText().toString());
		ExpandableListAdapter before = allOrders().getExpandableListAdapter();
		// The old adapter is kept so the wait can tell when the list has reloaded. An order in
		// status 3 shows the confirm-receipt button and must move to status 4.
		tapped("9003", R.id.pay_btn);
		await(() -> allOrders().getExpandableListAdapter() != before);
		assertEquals("4", status("9003"));
	}

	@Test
	public void eachStatusButtonPaysCancelsOrRates() throws Exception {
		open("13800000001", "123456");
		Intent pay = tapped("9001", R.id.pay_btn);
		assertEquals(EnsurePayActivity.class.getName(), pay.getComponent().getClassName());
		// Order 9001 totals 56.00 with no freight; both are passed as strings with two decimals.
		assertEquals("56.00", pay.getStringExtra("total"));
		assertEquals("0.00", pay.getStringExtra("freight"));
		Intent rate = tapped("9004", R.id.pay_btn);
		assertEquals(WriterCommentActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("1", rate.getStringExtra("pid"));
		assertEquals("1462167200", rate.getStringExtra("order_start_time"));

		// Order 9005 is cancelled with cancle_btn and 9002 with pay_btn. The ids travel as strings
		// only to fit the String array. Each tap must start no activity and drop the order from
		// the reloaded list.
		for (String[] cancel : new String[][] { { "9005", "" + R.id.cancle_btn }, { "9002", "" + R.id.pay_btn } }) {
			ExpandableListAdapter before = allOrders().getExpandableListAdapter();
			assertNull(tapped(cancel[0], Integer.parseInt(cancel[1])));
			await(() -> allOrders().getExpandableListAdapter() != before);
			assertEquals(-1, group(cancel[0]));
		}
	}

	@Test
	public void anOrdersDetailShowsItsTraceAndReordersThroughCheckout() throws Exception {
		open("13800000001", "123456");
		OrderInfoActicity info = detail("9001");
		assertEquals("在线支付", ((TextView) info.findViewById(R.id.order_pay_way)).getText().toString());
		// The trace drawer lists five entries for this order.
		assertEquals(5, ((ListView) info.findViewById(R.id.left_drawer)).getAdapter().getCount());
		ListView goods = (ListView) info.findViewById(R.id.orderinfo_list);
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("x2", ((TextView) row.findViewById(R.id.ensure_item_num)).getText().toString());

		// Reordering fills OrderParser.productList with the order's goods, here goods 101 with
		// count 2, before opening CheckstandActivity.
		Waits.click(info.findViewById(R.id.againhand));
		Intent again = shadowOf(info).getNextStartedActivity();
		assertEquals(CheckstandActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("101", ((ProductInfo) OrderParser.productList.get(0)).goodsId);
		assertEquals(2, ((ProductInfo) OrderParser.productList.get(0)).count);
		// 收银台是订单的商品（2 x 28.00），不是本地购物车里的
		CheckstandActivityTest.cart("201", "2", "5201", "1", "1");
		CheckstandActivity checkout = Robolectric.buildActivity(CheckstandActivity.class, again).setup().get();
		await(() -> CheckstandActivity.shopGroups.size() == 1);
		assertEquals("56.00", CheckstandActivityTest.text(checkout, R.id.ensurepay_allmoney));
		// 到付，默认地址：订单详情显示它们
		await(() -> CheckstandActivityTest.text(checkout, R.id.username).length() > 0);
		Waits.click(checkout.findViewById(R.id.daofutext));
		CheckstandActivityTest.submit(checkout);
		// newestOrder reopens the list for the same user, so its first order is the one just
		// placed with cash on delivery.
		OrderInfoActicity placed = newestOrder();
		assertEquals("货到付款", CheckstandActivityTest.text(placed, R.id.order_pay_way));
		assertEquals("河南省 南阳市 卧龙区 七一路18号3单元", CheckstandActivityTest.text(placed, R.id.order_address));
		Waits.click(placed.findViewById(R.id.back));
		assertTrue(placed.isFinishing());
	}

	@Test
	public void aRatedOrderShowsInMyReviews() throws Exception {
		// The second account starts with no reviews, which shows as the no-data image.
		open("13800000002", "654321");
		MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		await(() -> mine.findViewById(R.id.no_data_img).getVisibility() == View.VISIBLE);

		// Tapping pay_btn on order 9101 starts the review screen; the test builds
		// WriterCommentActivity from that same intent.
		WriterCommentActivity writer = Robolectric.buildActivity(WriterCommentActivity.class, tapped("9101", R.id.pay_btn)).setup().get();
		((RatingBar) writer.findViewById(R.id.comprehensivecomment)).setRating(4.5f);
		((TextView) writer.findViewById(R.id.content)).setText("烩面汤鲜");
		Waits.click(writer.findViewById(R.id.hand));
		await(() -> writer.isFinishing());

		MyCommentActivity again = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		ListView list = (ListView) again.findViewById(R.id.commentlist);
		await(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("烩面汤鲜", ((TextView) row.findViewById(R.id.pingjia_content)).getText().toString());
		// Compared within 0.01, so a rating of 4.5 must come back unchanged from the review list.
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.store_pingjia_rb)).getRating(), 0.01f);
	}

	@Test
	public void theTabsKeepTheirStatusWhenTheScreenIsRecreated() throws Exception {
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class).setup();
		// recreate() rebuilds the activity, and its pager fragments come back under the same tags.
		// Tab 1 must still load and hold only orders of status 1.
		screen.recreate();
		activity = screen.get();
		await(() -> tab(1).getExpandableListAdapter() != null);
		ExpandableListAdapter unpaid = tab(1).getExpandableListAdapter();
		assertTrue(unpaid.getGroupCount() > 0);
		for (int i = 0; i < unpaid.getGroupCount(); i++) {
			assertEquals("1", ((OrderInfo) unpaid.getGroup(i)).getStatus());
		}
	}

	@Test
	public void anOrderRowReusedForAnotherStatusShowsThatStatus() {
		// Each fake order fills its other fields with their own key names; only sub_status differs
		// between them.
		ArrayList orders = new ArrayList();
		for (String status : new String[] { "0", "1", "2" }) {
			HashMap order = new HashMap();
			for (String key : new String[] { "name", "order_price", "freight", "order_detail" }) {
				order.put(key, key);
			}
			order.put("date_time", "1462167200");
			order.put("sub_status", status);
			orders.add(order);
		}
		OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), orders);
		// Row 0's view is passed back as convertView for row 1 and then for row 2, so the status
		// view must be reset on every bind. Status 1 shows its label, and status 2 shows an empty
		// text.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		TextView status = (TextView) row.findViewById(R.id.orderstatus);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals("待付款", status.getText().toString());
		assertEquals("", ((TextView) adapter.getView(2, row, null).findViewById(R.id.orderstatus)).getText().toString());
	}
}
