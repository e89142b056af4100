/*
 * Shows one goods item's detail page. initData reads the goods and shop IDs from the launching
 * intent and requests the details. onGoodsDetailLoaded fills the views and stores baseInfo, along
 * with the shop, sale and phone values that later taps need. A local cart table keyed by goods ID
 * is read in bindListeners to seed quantity and grey out add-to-cart, and it is written by the
 * add-to-cart tap and by the quantity popup through updateCart. onClick dispatches each tap by
 * view ID, and both popups read baseInfo, so they need a successful load first.
 */
package com.tallavex.actvity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.CheckstandActivity;
import com.example.palm_citv.EnsurePayActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import app.api.ApiUrls;
import callback.ResponseCallbacks.GoodsDetailCallback;
import callback.ResponseCallbacks.ResultCallback;
import db.CartDbContract;
import net.jalvovia.DialogRequestHelper;
import app.prize.Logger;
import com.loopj.android.http.RequestParams;
import app.response.GoodsDetailHandler;

import java.util.ArrayList;
import java.util.HashMap;

/***********************************************
 * 当前类把功能分成 ：  页面初始化.请求数据.点击事件
 *********************************************/
public class Buy_details_Activity extends BaseActivity implements
		View.OnClickListener, ResultCallback, GoodsDetailCallback {

	private Intent intent;
	private TextView storeNameText;
	private TextView soldCountText;
	private TextView currentPriceText;
	private TextView originalPriceText;
	private TextView distanceText;
	private TextView addressText;
	private TextView foodNameText;
	private ImageView foodImage;
	private LinearLayout commentLayout;
	private TextView recommendText;
	private TextView otherStoreNameText;
	private TextView detailText;
	private TextView closeDetailButton;
	private TextView rightBackButton;
	private TextView moneyText;
	private Object soldIcon;
	private TextView locationButton;
	private TextView phoneText;
	private TextView storeIconText;
	private TextView collectButton;
	private TextView leaveWordButton;
	private TextView titleBackButton;
	private TextView buyButton;
	private TextView shopCarButton;
	private TextView popupCloseButton;
	private TextView popupFoodName;
	private TextView popupSpecialText;
	private TextView popupPriceText;
	private TextView popupOriginalPrice;
	private TextView quantityText;
	private Object backToFirstPageButton;
	private RelativeLayout ensureButton;
	private RelativeLayout foodDetailLayout;
	private RelativeLayout loaderLayout;
	private RelativeLayout contentLayout;
	private LinearLayout backLayout;
	private ImageLoader imageLoader;
	private Animation addCartAnimation;
	private PopupWindow detailPopup;
	private PopupWindow selectNumPopup;
	private View detailView;
	private View popupView;
	private GoodsDetailHandler requestCallback;
	private RequestParams requestParams;
	private ListView payFoodList;
	private ArrayList itemList;
	private net.jalvovia.CodedResultParser collectHelper;
	private ImageView loadingImage;
	private String goodsDesc = null;
	/**
	 * First set from the intent extra, then overwritten with goods_id from the loaded details; it
	 * keys every cart query and insert.
	 */
	private String goodsId = null;
	private String shopId = null;
	private String saleId = null;
	private String saleType = null;
	/**
	 * Stays null until details load, so until then the phone tap does nothing.
	 */
	private String phoneNumber = null;
	private LinearLayout unusedLayout;
	private TextView unusedTextView;

	private ImageView popupFoodImage;
	/**
	 * Screen width in pixels minus 30, computed in initData and used as the width for the
	 * description HTML; a 1080-pixel-wide screen gives 1050.
	 */
	private int popupWidth;
	private Cursor cursor;
	private ContentValues cartValues;
	/**
	 * Null until a detail response with code "1" arrives; both popups dereference it.
	 */
	private HashMap baseInfo = null;
	/**
	 * Mirrors the COUNT column of this goods' cart row: bindListeners seeds it, add-to-cart sets
	 * it to 1, and the popup's plus and minus taps move it.
	 */
	private int quantity = 0;
	/**
	 * Taken from the isfrompromotion extra; when true the original price is shown struck through,
	 * otherwise it is hidden.
	 */
	public boolean fromPromotion = false;

	private ImageView plusButton;

	private ImageView minusButton;

	private ArrayList extraList;
	private MyApplication app;

	private Double balance;
	private Double subtotal;
	private Double deposit;
	private Double totalPrice;

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
		loaderLayout = (RelativeLayout) findViewById(R.id.loaderwhite);
		contentLayout = (RelativeLayout) findViewById(R.id.layoutview);
		foodDetailLayout = (RelativeLayout) findViewById(R.id.fooddetail);
		buyButton = (TextView) findViewById(R.id.tg_goumai);
		storeNameText = (TextView) findViewById(R.id.storename);
		payFoodList = (ListView) findViewById(R.id.payfoodlist);
		recommendText = (TextView) findViewById(R.id.recommend);
		otherStoreNameText = (TextView) findViewById(R.id.storename_other);
		soldCountText = (TextView) findViewById(R.id.tg_foodinfo_yishou);
		currentPriceText = (TextView) findViewById(R.id.tg_foodinfo_xianjia);
		originalPriceText = (TextView) findViewById(R.id.tg_foodinfo_yuanjia);
		distanceText = (TextView) findViewById(R.id.tg_foodinfo_juli);
		addressText = (TextView) findViewById(R.id.tg_foodinfo_address);
		backLayout = (LinearLayout) findViewById(R.id.buy_details_back);
		addToCartButton = (TextView) findViewById(R.id.addshopcar);
		foodImage = (ImageView) findViewById(R.id.foodimg);
		commentLayout = (LinearLayout) findViewById(R.id.comment);
		foodNameText = (TextView) findViewById(R.id.foodname);

		// detailView is inflated in onCreate, and the description text and its close button are
		// looked up in that popup layout, not in the activity layout.
		detailText = (TextView) detailView.findViewById(R.id.fooddetailtext);
		closeDetailButton = CommonUtils.applyTypeface(
				app.getIconFont(), detailView,
				R.id.closefooddetail);
		rightBackButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.rightback);
		moneyText = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.money);
		soldIcon = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.yishouimg);
		locationButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.dingweiimg);
		phoneText = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.tg_phone);
		storeIconText = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.storeimg);
		collectButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.collect);
		leaveWordButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.Leavewordimg);
		titleBackButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.title_back_img);
		shopCarButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.tgdetailshopcar);
		backToFirstPageButton = CommonUtils.applyTypeface(
				app.getIconFont(), getWindow().getDecorView(),
				R.id.backfirstpager);

	}
	/**
	 * Assigned in initViews; it has a click listener only while this goods has no cart row.
	 */
	private TextView addToCartButton;
	/**
	 * 显示获取信息
	 */
	@Override
	public void onResult(int type, HashMap result) {
		// Unlike onGoodsDetailLoaded, which compares the code as a string, this parses it as an
		// integer; type 0 is the code the collect tap gives collectHelper, and a code of 1 tints
		// the collect icon.
		int resultCode = Integer.valueOf(result.get("code").toString());
		switch (type) {
		case 0:
			if (resultCode == 1) {
				collectButton.setTextColor(getResources().getColor(
						R.color.chenghuang));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onGoodsDetailLoaded(HashMap result) {
		LoadingDialog.show(this, loadingImage, contentLayout).dismiss();
		// Only a code of "1" fills the page; any other response leaves the fields untouched and
		// keeps loaderLayout's click listener, so tapping it resends the request.
		if (result.get("code").equals("1")) {
			baseInfo = (HashMap) result.get("baseinfo");
			shopId = (String) baseInfo.get("shop_id");
			goodsId = (String) baseInfo.get("goods_id");
			// Kept so every cart row this activity inserts can copy them into SALE_ID and
			// SALE_TYPE.
			saleId = baseInfo.get("sale_id").toString();
			saleType = baseInfo.get("sale_type").toString();
			phoneNumber = (String) baseInfo.get("P_tel");
			soldCountText.setText("已售 " + baseInfo.get("count"));
			if (fromPromotion) {
				// Both page prices drop their last character before display, so a previous_price
				// of "25.00" shows as "￥25.0"; an empty string would make substring throw.
				originalPriceText.setText("￥"
						+ baseInfo
								.get("previous_price")
								.toString()
								.substring(
										0,
										baseInfo.get("previous_price")
												.toString().length() - 1));
			} else {
				originalPriceText.setVisibility(View.GONE);
			}
			currentPriceText.setText(baseInfo.get("price").toString()
					.substring(0,
							baseInfo.get("price").toString().length() - 1));
			otherStoreNameText.setText(baseInfo.get("shop_name").toString());
			storeNameText.setText(baseInfo.get("shop_name").toString());
			foodNameText.setText(baseInfo.get("goods_name").toString());
			recommendText.setText(baseInfo.get("special").toString());
			addressText.setText(baseInfo.get("P_address").toString());
			goodsDesc = baseInfo.get("goods_desc").toString();
			ImageLoader.getInstance().displayImage(foodImage, baseInfo.get("thumb")
					.toString());
			// Removing the listener ends tap-to-retry once details have loaded.
			loaderLayout.setOnClickListener(null);
		}
	}

	/**
	 * 显示选择购买数量的弹窗
	 */
	@SuppressWarnings("deprecation")
	private void showSelectNumPopup() {
		// A fresh layout and PopupWindow are built on every buy tap, so these widget fields always
		// refer to the newest popup; baseInfo must already be loaded or the reads below throw
		// NullPointerException.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popup_selectfoodnum, null);
		popupCloseButton = CommonUtils.applyTypeface(
				app.getIconFont(), popupView,
				R.id.popclose);
		ensureButton = (RelativeLayout) popupView
				.findViewById(R.id.ensure);
		minusButton = (ImageView) popupView.findViewById(R.id.tg_handorder_jian);
		plusButton = (ImageView) popupView.findViewById(R.id.tg_handorder_jia);
		quantityText = (TextView) popupView
				.findViewById(R.id.selectnum_shuliang);
		popupFoodImage = (ImageView) popupView
				.findViewById(R.id.selectnum_foodimg);
		popupFoodName = (TextView) popupView
				.findViewById(R.id.selectnum_foodname);
		popupSpecialText = (TextView) popupView
				.findViewById(R.id.shop_special);
		popupPriceText = (TextView) popupView.findViewById(R.id.price);
		popupOriginalPrice= (TextView) popupView.findViewById(R.id.original_price);
		popupOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		popupCloseButton.setOnClickListener(this);
		// The popup opens at the current quantity, which may come from an existing cart row.
		quantityText.setText(String.valueOf(quantity));
		popupFoodName.setText(baseInfo.get("goods_name").toString());
		popupSpecialText.setText(baseInfo.get("special").toString());
		// Unlike the page, the popup shows the price strings untrimmed, so "25.00" appears as
		// "￥25.00".
		if (fromPromotion) {
			popupOriginalPrice.setText("￥"
					+ baseInfo.get("previous_price").toString());
		} else {
			popupOriginalPrice.setVisibility(View.GONE);
		}
		popupPriceText.setText("￥" + baseInfo.get("price").toString());
		imageLoader.displayImage(popupFoodImage, baseInfo.get("thumb")  
				.toString());
		selectNumPopup = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);		
		selectNumPopup.setAnimationStyle(R.style.PopupAnimation);
		selectNumPopup.setTouchable(true);
		// Being focusable lets the popup take key events such as Back.
		selectNumPopup.setFocusable(true);
		selectNumPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		selectNumPopup.showAtLocation((View) findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Reuses the detailView inflated in onCreate but wraps it in a new PopupWindow on each tap;
	 * goods_desc is read from baseInfo again and rendered as HTML into detailText at popupWidth.
	 */
	private void showFoodDetailPopup() {
		detailPopup = new PopupWindow(detailView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置动画效果
		detailPopup.setAnimationStyle(R.style.PopupAnimation);
		// 设置背景
		detailPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		detailPopup.setTouchable(true);
		detailPopup.setFocusable(true);
		detailPopup.showAtLocation((View) findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		goodsDesc = baseInfo.get("goods_desc").toString();
		CommonUtils.loadHtmlText(goodsDesc, popupWidth, detailText);
	}
	/**
	 * 绑定监听
	 */
	@Override
	public void bindListeners() {
		foodDetailLayout.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shopCarButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		closeDetailButton.setOnClickListener(this);
		otherStoreNameText.setOnClickListener(this);
		loaderLayout.setOnClickListener(this);
		// The lookup needs goodsId, which initData sets from the intent, so initData has to run
		// before this method.
		cursor = MyApplication.database.rawQuery("select * from "+ CartDbContract.TABLE_NAME +" where "+ CartDbContract.GOODS_ID + " = ?", new String[]{goodsId});
		// An existing row means the goods is already in the cart: add-to-cart is greyed and gets
		// no listener, and quantity is seeded from the stored COUNT, so "3" gives 3.
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			addToCartButton.setBackground(getResources().getDrawable(R.drawable.downshopcarstate));
			addToCartButton.setTextColor(getResources().getColor(R.color.huise3));
			quantity = Integer.valueOf(cursor.getString(cursor.getColumnIndex(CartDbContract.COUNT)));
		}else{
			addToCartButton.setOnClickListener(this);
		}
		// Closed here because updateCart reuses the same cursor field for its own query.
		cursor.close();
			
	}
	/**
	 * 初始化数据的实现
	 */
	@Override
	public void initData() {

		addCartAnimation = AnimationUtils.loadAnimation(this,
				R.anim.addshopcaranim);
		imageLoader = new ImageLoader();
		requestCallback = new GoodsDetailHandler();
		collectHelper = new net.jalvovia.CodedResultParser();
		collectHelper.setCallback(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		popupWidth = metrics.widthPixels - 30;
		originalPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		itemList = new ArrayList();
		// Missing extras leave goodsId and shop_id null in the request.
		if (getIntent() != null) {
			goodsId = getIntent().getStringExtra("goods_id");
			requestParams = new RequestParams();
			fromPromotion = getIntent()
					.getBooleanExtra("isfrompromotion", false);
			requestParams.put("goods_id", goodsId);
			requestParams.put("shop_id", getIntent().getStringExtra("shop_id"));
			// The handler gets this activity and the promotion flag before the request is sent.
			requestCallback.setListener(this, fromPromotion);
			Logger.log("商品详情参数==" + requestParams.toString());
			// requestParams stays in a field so the loaderLayout tap can resend the same request.
			DialogRequestHelper.requestOnDialogWithParams(
					LoadingDialog.show(this, loadingImage, contentLayout),
					ApiUrls.goodsInfoAltUrl, requestParams, requestCallback);
		}
	}
	/**
	 * 点击事件处理
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Retry path that resends the stored detail request; it is reachable only while
		// loaderLayout still has its listener, which is until the first successful load.
		case R.id.loaderwhite:
			DialogRequestHelper.requestOnDialogWithParams(
					LoadingDialog.show(this, loadingImage, contentLayout),
					ApiUrls.goodsInfoAltUrl, requestParams, requestCallback);
			break;
		case R.id.ensure:
			// Checkout needs at least one unit, but only the goods and shop IDs go into the
			// extras, not the quantity.
			if(quantity >0 ){
				Intent intent = new Intent(Buy_details_Activity.this,CheckstandActivity.class);
				Bundle args = new Bundle();
				args.putString(CheckstandActivity.GOODS_ID_KEY, goodsId);
				args.putString(CheckstandActivity.SHOP_ID_KEY, shopId);
				intent.putExtras(args);
				startActivity(intent);
			}else{
				Toast.makeText(Buy_details_Activity.this, "请选择购买数量", 2000)
				.show();
			}
			break;
		case R.id.buy_details_back:
			onBackPressed();
			break;
		case R.id.tgdetailshopcar:
			startActivity(new Intent(this, CheckstandActivity.class));
			break;
		case R.id.collect:
			// Code 0 here is the same value that case 0 in onResult handles by tinting the collect
			// icon.
			collectHelper.setCode(0);
			// 收藏这件商品（和收藏店铺一样发 store_id、token）
			RequestParams collectParams = new RequestParams();
			collectParams.put("store_id", shopId);
			collectParams.put("goods_id", goodsId);
			collectParams.put("token", PrefsUtils.getString(this, "login", "token"));
			DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.collectUrl, collectParams, collectHelper);
			break;
		case R.id.addshopcar:
			// Adding from the page always stores a count of 1 and resets quantity to match; the
			// listener is then removed, so repeated taps cannot insert more rows for this goods.
			quantity = 1;
			shopCarButton.startAnimation(addCartAnimation);
			addToCartButton.setBackground(getResources().getDrawable(R.drawable.downshopcarstate));
			addToCartButton.setTextColor(getResources().getColor(R.color.huise3));
			//保存数据到数据库
			cartValues = new ContentValues();
			cartValues.put(CartDbContract.GOODS_ID, goodsId);
			cartValues.put(CartDbContract.SHOP_ID, shopId);
			cartValues.put(CartDbContract.SALE_ID, saleId);
			cartValues.put(CartDbContract.SALE_TYPE, saleType);
			cartValues.put(CartDbContract.COUNT, "1");
			MyApplication.database.insert(CartDbContract.TABLE_NAME, null, cartValues);
			addToCartButton.setOnClickListener(null);
			break;
		case R.id.tg_goumai:
			showSelectNumPopup();
			break;
		case R.id.tg_phone:
			if (phoneNumber != null) {
				Intent phoneintent = new Intent();
				phoneintent.setAction(Intent.ACTION_DIAL);
				phoneintent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(phoneintent);
			}
			break;
		case R.id.fooddetail:
			showFoodDetailPopup();
			break;
		case R.id.shopcar:
			startActivity(new Intent(this, EnsurePayActivity.class));
			break;
		case R.id.closefooddetail:
			detailPopup.dismiss();
			break;
		case R.id.popclose:
			selectNumPopup.dismiss();
			break;
		case R.id.tg_handorder_jian:
			// Minus stops at zero; when the row exists, going from 1 to 0 updates it to COUNT "0"
			// rather than deleting it.
			if(quantity > 0){
				quantity--;
				quantityText.setText(String.valueOf(quantity));
				updateCart(String.valueOf(quantity));
			}
			break;
		case R.id.tg_handorder_jia:
			// From 0, a tap makes quantity 1 and, with no row yet, updateCart inserts one with
			// COUNT "1"; a second tap makes it 2 and updates that row.
			quantity++;
			quantityText.setText(String.valueOf(quantity));
			updateCart(String.valueOf(quantity));
			
			break;
		default:
			break;
		}

	}

	/**
	 * The parameter shadows the quantity field and is the text written to COUNT. If a row for
	 * goodsId exists, its count is updated; otherwise a row is inserted with COUNT "1" whatever
	 * was passed, and add-to-cart is greyed and unhooked just as if it had been tapped.
	 */
	private void updateCart(String quantity) {
		cursor = MyApplication.database.rawQuery("select * from "+ CartDbContract.TABLE_NAME +" where "+ CartDbContract.GOODS_ID + " = ?",  new String[]{goodsId});
		cartValues = new ContentValues();
		if(cursor.getCount() > 0)
		{
			cartValues.put(CartDbContract.COUNT, quantity);
			MyApplication.database.update(CartDbContract.TABLE_NAME, cartValues, CartDbContract.GOODS_ID + " = ?", new String[]{goodsId});
		}
		else{
			cartValues.put(CartDbContract.GOODS_ID, goodsId);
			cartValues.put(CartDbContract.SHOP_ID, shopId);
			cartValues.put(CartDbContract.SALE_ID, saleId);
			cartValues.put(CartDbContract.SALE_TYPE, saleType);
			cartValues.put(CartDbContract.COUNT, "1");
			MyApplication.database.insert(CartDbContract.TABLE_NAME, null, cartValues);
			addToCartButton.setBackground(getResources().getDrawable(R.drawable.downshopcarstate));
			addToCartButton.setTextColor(getResources().getColor(R.color.huise3));
			addToCartButton.setOnClickListener(null);
		}
		cursor.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews reads detailView and app, so both are assigned before super.onCreate.
		setContentView(R.layout.activity_buy_details);
		detailView = LayoutInflater.from(this).inflate(
				R.layout.popup_fooddetail, null);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Closes a quantity popup left open, for example after returning from checkout, so it does
		// not cover the resumed page.
		if (selectNumPopup != null) {
			selectNumPopup.dismiss();
		}
		super.onResume();
	}

}
