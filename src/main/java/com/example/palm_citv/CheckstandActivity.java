/*
 * Builds a checkout screen: it collects the items to pay for from a single cart-table product,
 * from a previous order or from the whole cart grouped by shop, posts them to the shopping
 * endpoint, and shows the returned per-shop groups in an always-expanded list with a running
 * total. Separately it requests the user's default address and either fills the address panel or
 * shows an add-address prompt. Tabs record payment and delivery choices in payParams, and the
 * submit button sends only the selected items of each shop as a JSON string; a success reply opens
 * the payment confirmation screen. Address screens opened from here pass their choice back through
 * MyApplication.cache, which onActivityResult reads and then clears.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.CustomExpandableListView;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.NewAddressActivity;
import com.tallavex.actvity.ReceivingAddresActivity;

import adapters.FoodCartAdapter;

import app.response.DefaultAddressParser;
import app.response.OrderSubmitParser;
import app.response.ShopGoodsParser;

import app.api.ApiUrls;

import net.jalvovia.DialogRequestHelper;

import callback.ResponseCallbacks;

import app.prize.Logger;

import db.CartDbContract;

import com.tallavex_citv.tools.CartSummary;
import com.tallavex_citv.tools.ItemBean;
import com.tallavex_citv.tools.OrderParser;
import com.tallavex_citv.tools.ProductInfo;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for the goods load, the default-address load, the order submission
 * and cart edits made inside the list adapter.
 */
public class CheckstandActivity extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnGroupClickListener, ResponseCallbacks.ShopListCallback,
		ResponseCallbacks.AddressListCallback, ResponseCallbacks.OrderCallback,
		FoodCartAdapter.CartChangeListener {

	private LayoutInflater inflater;
	private LinearLayout backLayout;
	private RelativeLayout submitOrderLayout;
	private LinearLayout addressInfoLayout;
	private TextView addAddressView;// 添加地址文本
	private TextView userNameView;// 用户的名字
	private TextView userPhoneView;// 用户的电话
	private TextView userAddressView;// 用户的地址
	private CustomExpandableListView payFoodList;
	private TextView ziTiView;// 配送方式（自提）
	private TextView deliveryView;// 配送方式（配送）
	private TextView daoFuView;// 支付方式（到付）
	private TextView zhiFuBaoView;// 支付方式（支付宝）
	/**
	 * Static, so it is reachable from outside this activity; it is overwritten whenever a new
	 * instance runs initViews.
	 */
	public static TextView totalPriceView;// 总价
	private CheckBox checkBox;
	private Intent intent;
	/**
	 * Holds "pay_way" ("0" for the zhiFuBao tab, "1" for the daoFu tab) and "ispaisong" ("3" for
	 * delivery, "4" for self pickup); a key is absent until its tab is tapped, so get returns null
	 * for it at submit time.
	 */
	private HashMap payParams;
	private MyApplication app;
	/**
	 * Set from the "addressCount" value of the address reply; the add-address link only acts while
	 * it is 0.
	 */
	private int addressCount = 0;
	private DefaultAddressParser addressParser;// 取地址数据的请求
	/**
	 * Per-shop CartSummary groups from the goods reply; it is replaced, not merged, when the reply
	 * arrives.
	 */
	public static ArrayList shopGroups;
	/**
	 * Added to in onShopListLoaded and never reset there, so it holds the sum of every group total
	 * loaded so far.
	 */
	private float totalMoney = 0;
	/**
	 * Used with goodsIndex as loop counters while building the order payload.
	 */
	private int shopIndex;
	private int goodsIndex;
	private TextView titleBackView;// 标题栏返回的箭头
	private TextView noteView;
	private TextView hintView;
	private OrderSubmitParser orderCallback;
	private String goodsId = null;
	private String shopId = null;
	private Object placeholder;
	private FoodCartAdapter shopAdapter;
	/**
	 * Replaced by a new instance before each goods or order request.
	 */
	public static RequestParams requestParams;
	private ShopGoodsParser goodsParser;
	public static String GOODS_ID_KEY = "goods_id";
	public static String SHOP_ID_KEY = "shop_id";
	private String pendingText = null;
	private boolean allChecked;
	public CheckBox allCheckBox;
	/**
	 * Sent as "address" on submit; it stays null until onAddressLoaded or onActivityResult
	 * supplies an id.
	 */
	private String addressId = null;// 收银台显示的收货地址的ID
	/**
	 * Kept as a field so onActivityResult can reissue the same default-address request.
	 */
	private RequestParams addressParams;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ensure_pay_back);
		addressInfoLayout = (LinearLayout) findViewById(R.id.addressinfo);
		addAddressView = (TextView) findViewById(R.id.add_address);
		addressInfoLayout = (LinearLayout) findViewById(R.id.addressinfo);
		addAddressView = (TextView) findViewById(R.id.add_address);
		userAddressView = (TextView) findViewById(R.id.useraddress);
		userPhoneView = (TextView) findViewById(R.id.userphone);
		userNameView = (TextView) findViewById(R.id.username);
		payFoodList = (CustomExpandableListView) findViewById(R.id.payfoodlist);
		ziTiView = (TextView) findViewById(R.id.zititext);
		deliveryView = (TextView) findViewById(R.id.deliverytext);
		daoFuView = (TextView) findViewById(R.id.daofutext);
		zhiFuBaoView = (TextView) findViewById(R.id.zhifubaotext);
		totalPriceView = (TextView) findViewById(R.id.ensurepay_allmoney);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		submitOrderLayout = (RelativeLayout) findViewById(R.id.hand_tg_order);

		allCheckBox = (CheckBox) findViewById(R.id.checkstandcheckbox);
		// Reads the icon font from app, so app must be assigned before initViews runs.
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.title_back_img);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		addAddressView.setOnClickListener(this);
		addressInfoLayout.setOnClickListener(this);
		ziTiView.setOnClickListener(this);
		deliveryView.setOnClickListener(this);
		daoFuView.setOnClickListener(this);
		zhiFuBaoView.setOnClickListener(this);
		payFoodList.setOnGroupClickListener(this);
		submitOrderLayout.setOnClickListener(this);
		allCheckBox.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_checkstand);
		// Assigned before super.onCreate because initViews dereferences app.
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		orderCallback = new OrderSubmitParser();
		orderCallback.setCallback(this);
		addressParser = new DefaultAddressParser();
		addressParser.setCallback(this);
		// 取默认收货地址
		addressParams = new RequestParams();
		// The token comes from the "login" preferences; the same token goes into the order
		// request.
		addressParams.put("token", PrefsUtils.getString(this, "login", "token"));
		// Fires independently of the goods request; the reply arrives in onAddressLoaded.
		DialogRequestHelper.requestOnDialogWithParams(null, ApiUrls.addressListUrl, addressParams, addressParser);
		shopGroups = new ArrayList();
		payFoodList.setGroupIndicator(null);
		payFoodList.setChildIndicator(null);
		payParams = new HashMap();

		goodsParser = new ShopGoodsParser();
		goodsParser.setCallback(this, 1);

		//判断是否是单一商品支付（非购物车）
		if (getIntent().getStringExtra(GOODS_ID_KEY) != null) {
			goodsId = getIntent().getExtras().getString(GOODS_ID_KEY);
			shopId = getIntent().getExtras().getString(SHOP_ID_KEY);
			if (goodsId != null && shopId != null) {
				submitSingleGoods(shopId, goodsId);
			}
		} else if (getIntent().getStringExtra("zonge") != null) {
			//再来一单（订单的商品）
			submitOrderGoods();
		} else {
			//是购物车
			submitCartGoods();
		}

	}

	@Override
	public void onShopListLoaded(HashMap result) {
		// The "data" entry must be a list of CartSummary; each group's total is summed, e.g.
		// totals 12.5 and 3 give the text "15.50".
		shopGroups = (ArrayList) result.get("data");
		for (int i = 0; i < shopGroups.size(); i++) {
			totalMoney += ((CartSummary) shopGroups.get(i)).getTotal();
		}
		totalPriceView.setText(new DecimalFormat("0.00").format(totalMoney));
		shopAdapter = new FoodCartAdapter(this, shopGroups);
		shopAdapter.setChangeListener(this);
		payFoodList.setAdapter(shopAdapter);
		// 展开全部分组
		for (int j = 0; j < shopGroups.size(); j++) {
			// Expanding every group matters because onGroupClick consumes clicks, so the user
			// cannot expand them.
			payFoodList.expandGroup(j);
		}
	}

	// 提交订单后页面动作
	@Override
	public void onOrderSubmitted(HashMap result) {
		// Code "1" passes total, freight and goods_total on as strings; "-99" sends the user to
		// log in; any other code leaves the screen unchanged.
		if (result.get("code").equals("1")) {
			intent = new Intent(CheckstandActivity.this,
					EnsurePayActivity.class);
			intent.putExtra("total", result.get("total").toString());
			intent.putExtra("freight", result.get("freight").toString());
			intent.putExtra("goods_total", result.get("goods_total").toString());
			startActivity(intent);
		} else if (result.get("code").equals("-99")) {
			Toast.makeText(CheckstandActivity.this, "请先登录", 200).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so groups never collapse or expand on tap.
		return true;
	}

	// 当返回并且选择执行返回结果的函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Select mode is reset on every return, whatever the result code.
		ReceivingAddresActivity.selectMode = false;
		// The panel is updated only when the cache holds "hasdata" equal to "true"; the
		// add-address path seeds it with "false", so returning without a saved address leaves the
		// panel as it was.
		if (MyApplication.cache != null
				&& "true".equals(MyApplication.cache.get("hasdata"))) {
			// 在选择了地址后，地址信息显示在确认支付页面
			addAddressView.setVisibility(View.GONE);
			addressInfoLayout.setVisibility(View.VISIBLE);
			userNameView.setText(MyApplication.cache.get("realname").toString());
			userPhoneView.setText(MyApplication.cache.get("phone").toString());
			userAddressView.setText(MyApplication.cache.get("appaddress")
					.toString());
			addressId = (String) MyApplication.cache.get("id");
			// A null id means the address has no id yet, so the default address is fetched again
			// and onAddressLoaded sets addressId.
			if (addressId == null) {
				// 刚添加的地址成为默认地址，重取默认地址得到它的ID
				DialogRequestHelper.requestOnDialogWithParams(null, ApiUrls.addressListUrl, addressParams, addressParser);
			}
			// Clearing the cache keeps a later return from reapplying the same address.
			MyApplication.cache = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ensure_pay_back:
			onBackPressed();
			break;
		case R.id.checkstandcheckbox:
			// Select-all sets the group-level flags on every group; checking also sets each
			// selected count to the group's item count and recalculates its total, while
			// unchecking zeroes both.
			allChecked = ((CompoundButton) v).isChecked();
			if (allChecked) {
				for (int i = 0; i < shopGroups.size(); i++) {
					((CartSummary) shopGroups.get(i)).setSelected(allChecked);
					((CartSummary) shopGroups.get(i)).setAllSelected(allChecked);
					((CartSummary) shopGroups.get(i)).setSelectedCount(((CartSummary) shopGroups.get(i)).getItems().size());
					((CartSummary) shopGroups.get(i)).recalculateTotal();
				}
			} else {
				for (int i = 0; i < shopGroups.size(); i++) {
					((CartSummary) shopGroups.get(i)).setSelected(allChecked);
					((CartSummary) shopGroups.get(i)).setAllSelected(allChecked);
					((CartSummary) shopGroups.get(i)).setSelectedCount(0);
					((CartSummary) shopGroups.get(i)).setTotal(0f);
				}
			}
			// Recomputes the checkbox state and the total and refreshes the list.
			onCartChanged();
			break;
		// 提交订单
		case R.id.hand_tg_order:
			// Payload shape: an array of {"shop_id", "note" (the shop name), "shop_goods":
			// [{"sale_type", "sale_id", "count"}]}; a shop with no selected items still appears
			// with an empty shop_goods array.
			JSONArray shopArray = new JSONArray();// 整个集合第一个参数
			JSONArray goodsArray = null;
			JSONObject goodsListItem = null;
			JSONObject shopListItem = null;
			requestParams = new RequestParams();
			for (shopIndex = 0; shopIndex < shopGroups.size(); shopIndex++) {
				shopListItem = new JSONObject();
				goodsArray = new JSONArray();
				CartSummary shopbean = (CartSummary) shopGroups.get(shopIndex);
				ArrayList<ItemBean> goodsBeans = shopbean.getItems();
				for (goodsIndex = 0; goodsIndex < goodsBeans.size(); goodsIndex++) {
					// Example: a shop with item A selected at count 2 and item B unselected
					// contributes only {"count":"2", ...} for A.
					if (!goodsBeans.get(goodsIndex).isSelected()) {
						continue;// 只提交选中的商品
					}
					goodsListItem = new JSONObject();	
					try {
						goodsListItem.put("sale_type",goodsBeans.get(goodsIndex).getSaleType());
						goodsListItem.put("sale_id", goodsBeans.get(goodsIndex).getSaleId());
						goodsListItem.put("count", String.valueOf(goodsBeans.get(goodsIndex).getCount()));						
						goodsArray.put(goodsListItem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					shopListItem.put("shop_id", shopbean.getShopId());
					shopListItem.put("note",shopbean.getShopName());
					shopListItem.put("shop_goods", goodsArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				shopArray.put(shopListItem);
			}
			requestParams.put("token",PrefsUtils.getString(this,"login","token"));
			requestParams.put("pay_type", (String) payParams.get("pay_way"));
			requestParams.put("ispaisong", (String) payParams.get("ispaisong"));
			// The shop type is always sent as "1" from this screen.
			requestParams.put("shop_type", "1");
			//地址的ID
			requestParams.put("address",addressId);
			requestParams.put("goods", shopArray.toString());
			System.out.println("提交订单参数=="+requestParams.toString());
			// The reply is handled by orderCallback, which calls onOrderSubmitted.
			DialogRequestHelper.requestWithParamsAndDialog(CheckstandActivity.this,ApiUrls.orderTotalAltUrl, requestParams, orderCallback);			
			break;
		case R.id.addressinfo:
			// 点击切换自己所添加的地址
			ReceivingAddresActivity.selectMode = true;
			MyApplication.cache = new HashMap();
			intent = new Intent(CheckstandActivity.this,
					ReceivingAddresActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.add_address:
			// 如果添加成功地址，会出现这一条默认地址，状态码为0表示无地址，应添加地址
			if (addressCount == 0) {
				// 点击添加地址跳转到添加页面，在确认支付页面无地址的情况下，必须拿一个地址来进行选择
				ReceivingAddresActivity.selectMode = true;
				MyApplication.cache = new HashMap();
				MyApplication.cache.put("hasdata", "false");
				intent = new Intent(CheckstandActivity.this,
						NewAddressActivity.class);
				intent.putExtra("aim", "add");
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.zhifubaotext:
			// 支付宝
			selectPayTab(zhiFuBaoView, daoFuView, null);
			payParams.put("pay_way", "0");
			break;
		case R.id.daofutext:
			// 到付
			selectPayTab(daoFuView, zhiFuBaoView, null);
			payParams.put("pay_way", "1");
			break;
		case R.id.deliverytext:
			// 配送
			selectPayTab(deliveryView, ziTiView, null);
			payParams.put("ispaisong", "3");
			break;
		case R.id.zititext:
			// 自提
			selectPayTab(ziTiView, deliveryView, null);
			payParams.put("ispaisong", "4");
			break;
		}
	}

	// 抽取方法颜色对调
	private void selectPayTab(TextView selectedTab, TextView otherTab, TextView thirdTab) {
		// The selected tab gets the highlighted background and colour and the other tab the grey
		// ones; a non-null third tab is greyed too.
		selectedTab.setBackground(getResources().getDrawable(
				R.drawable.text_yuanjiao_chenghuang));
		otherTab.setBackground(getResources().getDrawable(
				R.drawable.text_yuanjia_huishe));
		selectedTab.setTextColor(getResources().getColor(
				R.color.chenghuang));
		otherTab.setTextColor(getResources().getColor(
				R.color.huise3));
		if (thirdTab != null) {
			thirdTab.setBackground(getResources().getDrawable(
					R.drawable.text_yuanjia_huishe));

			thirdTab.setTextColor(getResources().getColor(R.color.huise3));
		}
	}

	// 监听购物车数据变化
	@Override
	public void onCartChanged() {
		// 判断是不是全选，如果全选了，全选按钮才可以选中
		boolean allChecked = true;
		// A local flag shadows the field; the box ends up checked only if every group isSelected,
		// and with no groups the loop is skipped so it is checked.
		for (int i = 0; i < shopGroups.size(); i++) {
			if (!((CartSummary) shopGroups.get(i)).isSelected()) {
				allChecked = false;
				break;
			}
		}
		if (allChecked) {
			allCheckBox.setChecked(true);
		} else {
			allCheckBox.setChecked(false);
		}
		// 设置全部商品的价格
		float total = 0;
		// Starts from zero each time, unlike totalMoney, so the text always reflects the current
		// group totals.
		for (int i = 0; i < shopGroups.size(); i++) {
			total += ((CartSummary) shopGroups.get(i)).getTotal();
		}
		totalPriceView.setText(new DecimalFormat("0.00").format(total));
		// Requires onShopListLoaded to have created the adapter first.
		shopAdapter.notifyDataSetChanged();
	}

	// 单一商品进入收银台
	private void submitSingleGoods(String shopId, String goodsId) {
		JSONArray shopArray = new JSONArray();
		// Looks up the product by goods id; only the first matching row is used.
		Cursor goodsCursor = MyApplication.database
				.rawQuery(
						"select * from "
								+ CartDbContract.TABLE_NAME
								+ " where "
								+ CartDbContract.GOODS_ID
								+ " = ?",
						new String[] { goodsId });
		Logger.log("goodsCursor条数="+goodsCursor.getCount());
		// With no matching row no request is sent and the list stays empty.
		if (goodsCursor.getCount() > 0) {
			goodsCursor.moveToFirst();
			JSONArray itemJsonArray = new JSONArray();
			JSONObject childObj = new JSONObject();
			try {
				// 数量
				childObj.put("count", goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.COUNT)));
				// 商品编码
				childObj.put("sale_id",goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.SALE_ID)));
				//商品型号
				childObj.put("sale_type",goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.SALE_TYPE)));
				//商品ID
				childObj.put("goods_id",goodsId);
				itemJsonArray.put(childObj);
				// Produces [{"goods_item": [{"count", "sale_id", "sale_type", "goods_id"}],
				// "shop_id"}], the same shape the cart path sends.
				JSONObject parentObj = new JSONObject();
				// 商品
				parentObj.put("goods_item", itemJsonArray);
				// 店铺编码
				parentObj.put("shop_id", shopId);
				// 将数据放进数组
				shopArray.put(parentObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestParams = new RequestParams();
			requestParams.put("array", shopArray.toString());
			Logger.log("收银台商品数据参数="+requestParams.toString());
			DialogRequestHelper.requestWithParamsAndDialog(CheckstandActivity.this,ApiUrls.shoppingUrl,requestParams, goodsParser);
		}
		// Closed whether or not a row was found.
		goodsCursor.close();
	}

	// 再来一单进入收银台：订单的商品（OrderParser.productList）和店铺（OrderParser.cache的pid）
	private void submitOrderGoods() {
		JSONArray itemJsonArray = new JSONArray();
		JSONArray shopArray = new JSONArray();
		try {
			// Reads the static product list and cache filled by OrderParser; each item carries
			// only goods_id and count, and everything goes under one shop taken from the cache's
			// "pid".
			for (int i = 0; i < OrderParser.productList.size(); i++) {
				ProductInfo food = (ProductInfo) OrderParser.productList.get(i);
				itemJsonArray.put(new JSONObject().put("goods_id", food.goodsId).put("count", String.valueOf(food.count)));
			}
			shopArray.put(new JSONObject().put("goods_item", itemJsonArray).put("shop_id", OrderParser.cache.get("pid")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams = new RequestParams();
		requestParams.put("array", shopArray.toString());
		DialogRequestHelper.requestWithParamsAndDialog(CheckstandActivity.this,ApiUrls.shoppingUrl,requestParams, goodsParser);
	}

	//从购物车进入的
	private void submitCartGoods() {
		String cartShopId;
		// Grouping by shop id yields one row per distinct shop in the cart table.
		Cursor cursor = MyApplication.database.query(CartDbContract.TABLE_NAME,new String[] { CartDbContract.SHOP_ID }, null, null,CartDbContract.SHOP_ID, null, null,null);
		System.out.println("cursor条数=="+cursor.getCount());
		JSONArray shopArray = new JSONArray();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			try {
				do {
					JSONObject parentObj = new JSONObject();
					cartShopId = cursor.getString(cursor.getColumnIndex(CartDbContract.SHOP_ID));
					System.out.println("cursor数据（shop_id）=="+cartShopId);
					// Fetches every cart row of the current shop to build its goods_item array.
					Cursor goodsCursor = MyApplication.database
							.rawQuery("select * from " + CartDbContract.TABLE_NAME + " where "+ CartDbContract.SHOP_ID + " = ?", new String[] { cursor.getString(cursor.getColumnIndex(CartDbContract.SHOP_ID)) });
					if (goodsCursor.getCount() > 0) {
						goodsCursor.moveToFirst();
						JSONArray itemJsonArray = new JSONArray();
						do {
							JSONObject childObj = new JSONObject();
							System.out.println("商品==" + goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.GOODS_ID)));
							try {
								childObj.put("goods_id",goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.GOODS_ID)));
								childObj.put("sale_id",goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.SALE_ID)));	
								childObj.put("sale_type",goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.SALE_TYPE)));
								// 数量
								childObj.put("count",goodsCursor.getString(goodsCursor.getColumnIndex(CartDbContract.COUNT)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							itemJsonArray.put(childObj);
						} while (goodsCursor.moveToNext());
						// 商品
						parentObj.put("goods_item", itemJsonArray);
						// 店铺编码
						parentObj.put("shop_id",cursor.getString(cursor.getColumnIndex(CartDbContract.SHOP_ID)));
						// 将数据放进数组
						shopArray.put(parentObj);
					}
					goodsCursor.close();
				} while (cursor.moveToNext());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		// The request is sent even for an empty cart, with "[]" as the array.
		requestParams = new RequestParams();
		requestParams.put("array", shopArray.toString());
		System.out.println("收银台商品参数="+requestParams.toString());
		DialogRequestHelper.requestWithParamsAndDialog(CheckstandActivity.this,ApiUrls.shoppingUrl,requestParams, goodsParser);
	}


	// 更新收货地址的控件
	@Override
	public void onAddressLoaded(HashMap map) {
		// An "id" key marks that a default address exists; without it the add-address prompt is
		// shown instead.
		if (map.containsKey("id")) {
			addressInfoLayout.setVisibility(View.VISIBLE);
			addAddressView.setVisibility(View.GONE);
			userNameView.setText(map.get("realname").toString());
			userPhoneView.setText(map.get("phone").toString());
			userAddressView.setText(map.get("appaddress").toString());
			addressId = (String) map.get("id");
		} else {
			addAddressView.setVisibility(View.VISIBLE);
			addressInfoLayout.setVisibility(View.GONE);
		}
		// The count arrives as a string and is parsed; a non-numeric value would throw
		// NumberFormatException here.
		addressCount = Integer.valueOf((String) map.get("addressCount"));
	}

}
