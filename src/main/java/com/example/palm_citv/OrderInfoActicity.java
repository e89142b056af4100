/*
 * Shows one order's details and lets the user place it again. initData builds the detail URL from
 * the "detail" intent extra plus the saved login token and starts the request. onCreate registers
 * this activity with OrderParser.setListener, and both onDataLoaded and fillGoods read the static
 * OrderParser.orderDetail map rather than their arguments. A side drawer lists a fixed sequence of
 * order statuses. Reordering copies the goods into OrderParser.productList and OrderParser.cache,
 * which are shared static collections, before opening CheckstandActivity.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.OrderParser;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.ProductInfo;

import adapters.OrderTraceAdapter;

import net.jalvovia.ProgressRequestHelper;

import callback.ResponseCallbacks.OrderInfoCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoActicity extends BaseActivity implements View.OnClickListener,
		OrderInfoCallback {
	private DrawerLayout drawerLayout = null;
	private ListView drawerList;
	private MyApplication app;
	private TextView titleBackView;
	private TextView orderNumber;
	private TextView orderTime;
	private TextView orderPhone;
	private TextView orderAddress;
	private TextView orderPayWay;
	private TextView orderTotal;
	private TextView reorderButton;
	private LinearLayout backLayout;
	private ListView goodsList;
	/**
	 * Stays empty until fillGoods replaces it with the order's "goods" list; the reorder loop
	 * reads it, so a tap before that adds no products.
	 */
	private ArrayList goods = new ArrayList();
	public AsyncHttpClient httpClient = new AsyncHttpClient();

	private OrderTraceAdapter drawerAdapter;
	private SimpleAdapter goodsAdapter = null;
    private String detailUrl;
	/**
	 * Builds five drawer entries, each a map with a single "title" key, in a fixed order that does
	 * not depend on the loaded order.
	 */
	private List buildStatusList() {
		List status = new ArrayList();
		Map status01 = new HashMap();
		status01.put("title", "订单提交成功");
		status.add(status01);
		Map status02 = new HashMap();
		status02.put("title", "已支付");
		status.add(status02);
		Map status03 = new HashMap();
		status03.put("title", "商家已确认");
		status.add(status03);
		Map status04 = new HashMap();
		status04.put("title", "订单已送出，配送员电话13000000000");
		status.add(status04);
		Map status05 = new HashMap();
		status05.put("title", "已收货");
		status.add(status05);
		return status;
	}

	private DrawerLayout.DrawerListener drawerListener = new OrderInfoDrawerListener(this);

	@Override
	public void initViews() {
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(), this
				.getWindow().getDecorView(), R.id.title_back_img);
		backLayout = (LinearLayout) findViewById(R.id.back);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		orderNumber = (TextView) findViewById(R.id.order_number);
		orderTime = (TextView) findViewById(R.id.order_time);
		orderPhone = (TextView) findViewById(R.id.order_phone);
		orderAddress = (TextView) findViewById(R.id.order_address);
		orderPayWay = (TextView) findViewById(R.id.order_pay_way);
		orderTotal = (TextView) findViewById(R.id.order_zongjia);
		reorderButton = (TextView) findViewById(R.id.againhand);
		goodsList = (ListView) findViewById(R.id.orderinfo_list);
	}

	@Override
	public void onDataLoaded(HashMap data) {
		drawerAdapter = new OrderTraceAdapter(this, buildStatusList());
		drawerList.setAdapter(drawerAdapter);
		orderNumber.setText(OrderParser.orderDetail.get("id").toString());
		// order_start_time must be a whole-number string; Integer.valueOf throws on anything else,
		// before the phone, address, payment and total fields are set.
		int orderStartTime = Integer.valueOf(OrderParser.orderDetail.get(
				"order_start_time").toString());
		orderTime.setText(CommonUtils.formatDate(orderStartTime));
		orderPhone.setText(OrderParser.orderDetail.get("phone").toString());
		orderAddress.setText(OrderParser.orderDetail.get("address").toString());
		// A paytype of "0" shows the online-payment label; every other value shows cash on
		// delivery.
		if (OrderParser.orderDetail.get("paytype").toString().equals("0")) {
			orderPayWay.setText("在线支付");
		} else {
			orderPayWay.setText("货到付款");
		}
		orderTotal.setText(OrderParser.orderDetail.get("orderprice").toString());
	}

	@Override
	public void bindListeners() {
		reorderButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		drawerLayout.setDrawerListener(drawerListener);
	}

	@Override
	public void initData() {
		if(getIntent()!=null)
		{
			// For a "detail" extra of "a/b" and a token "t", this gives "a/b/token/t".
			detailUrl=getIntent().getStringExtra("detail")+"/token/"+PrefsUtils.getString(this, "login", "token");
		}
		ProgressRequestHelper.getWithCode(this, detailUrl, OrderParser.ORDER_INFO);
	}

	@Override
	public void onClick(View view) {
		// Both shared collections are emptied on every click, back included, so a reorder starts
		// with no leftover products.
		OrderParser.productList.clear();
		OrderParser.cache.clear();
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.againhand:
			for (int i = 0; i < goods.size(); i++) {
				ProductInfo food = new ProductInfo();
				food.goodsId = ((HashMap) goods.get(i)).get("gid").toString();
				// fcount has one leading character before the number: for "x2", substring(1)
				// yields "2" and count becomes 2.
				food.count=Integer.valueOf(((HashMap) goods.get(i)).get("fcount").toString().substring(1));
				System.out.println("foodinfo.foodid==" + food.goodsId
						+ "      foodinfo.num==" + food.count);
				OrderParser.productList.add(food);
			}
			// The order's pid goes into the shared cache, and the total is passed as the "zonge"
			// extra.
			OrderParser.cache.put("pid", OrderParser.orderDetail.get("pid"));
			Intent intent = new Intent(this, CheckstandActivity.class);
			intent.putExtra("zonge",
					OrderParser.orderDetail.get("orderprice").toString());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderinfo);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
		OrderParser.setListener(this);
	}

	@Override
	public void fillGoods() {
		goods = (ArrayList) OrderParser.orderDetail.get("goods");
		// Each goods map feeds fname, fcount and prices into the three item_orderfood views, in
		// that order.
		goodsAdapter = new SimpleAdapter(this, goods,
				R.layout.item_orderfood, new String[] { "fname", "fcount",
						"prices" }, new int[] { R.id.ensure_item_name,
						R.id.ensure_item_num, R.id.ensure_item_jiage });
		goodsList.setAdapter(goodsAdapter);
	}

}
