/*
 * Hosts one takeaway shop: tab fragments for the menu, reviews and shop details, a cart popup, and
 * a bottom bar showing the cart total against a minimum order. onCreate finds the views, then runs
 * initData, which reads the shop from the intent and builds the popup, badge and cart animator,
 * before loadCartFromDb, which needs that list and badge. loadCartFromDb seeds the cart from the
 * local database, shows the menu fragment over the same list and asks the server for the full
 * cart. onCartContent swaps the server items into that list, and onCartChanged recomputes badge,
 * total and bottom bar and rewrites this shop's local rows.
 */
package com.example.palm_citv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import app.fragment.CookbookFragment;
import app.fragment.EvaluateFragment;
import app.fragment.StoreInfoFragment;

import com.example.palm_city.R;
import com.belraria.customview.BadgeView;
import com.tallavex.actvity.LoginActivity;
import com.tallavex_citv.tools.CartFlyAnimator;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.LoginHelper;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;

import callback.ResponseCallbacks.CartContentCallback;
import callback.ResponseCallbacks.CartUpdateListener;
import callback.ResponseCallbacks.ResultCallback;

import db.CartDbContract;

import adapters.CartAdapter;

import app.response.AddAddressHandler;
import app.response.CartContentParser;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外卖店铺 包含菜谱、评价、商家等Fragment
 */
public class WmStoreActivity extends FragmentActivity implements OnClickListener,CartUpdateListener,ResultCallback,CartContentCallback {

	/**
	 * The fragment now shown; switchFragment hides it when another tab is picked.
	 */
	private Fragment currentFragment=null;
	private LinearLayout backLayout;
	private TextView titleBackView,collectText,nameText,totalPriceText,deliveryText,closeButton;
	private TextView titleText2;
	private ImageView cartButtonImage,cartIcon;    //客户端购物车
	private RadioButton dishTab,reviewTab,shopTab;
	private RelativeLayout checkoutLayout,bottomBar;
	private ListView cartList;   

	
	private LayoutInflater inflater;
	private PopupWindow cartPopup;
	private View popupView;
	private CookbookFragment dishFragment;      //菜谱
	/**
	 * Created on the first tap of their tab and reused afterwards.
	 */
	private Fragment reviewFragment=null,businessFragment;      //评价，商家
	private MyApplication app;
	public BadgeView cartBadge;
	private ArrayList unusedList=new ArrayList();       //暂时用不到
	private AddAddressHandler favRequester;           //收藏店铺
	/**
	 * Static, so each holds the value set by the most recently created instance of this activity.
	 */
	public static ViewGroup decorView;
	public static CartFlyAnimator cartAnimator;
	/**
	 * minPrice is the shop's minimum order from the intent; totalAmount is the cart total last
	 * computed by onCartChanged.
	 */
	public float minPrice=0,totalAmount=0;
	public String shopId=null;      //店铺id
	/**
	 * One list object for the whole screen: shopData, the menu fragment and the cart adapter all
	 * hold it, so it is refilled in place rather than replaced.
	 */
	private ArrayList cartItems;
	private HashMap shopData=null;
	private RequestParams params;
	private String shopName=null;
	private Intent intent=null;
	

 	private void initData(){
		// The intent must carry "qisong" as a number string; Float.valueOf throws on a missing or
		// non-numeric value.
		if (this.getIntent()!=null) {
			shopId=this.getIntent().getStringExtra("P_ID");
			shopName=this.getIntent().getStringExtra("P_name");
			minPrice=Float.valueOf(this.getIntent().getStringExtra("qisong"));
			nameText.setText(shopName);
		}
		cartItems=new ArrayList();
 		// Needs popupView, inflated in onCreate before this runs; the popup is focusable so it
 		// takes focus while shown.
 		cartPopup=new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		cartPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		cartPopup.setAnimationStyle(R.style.PopupAnimation);
		cartPopup.setFocusable(true);
		cartBadge = new BadgeView(this,cartIcon );
		cartBadge.setTextColor(Color.WHITE);
		cartBadge.setText("0");
		cartBadge.setBadgePosition(2);
		cartBadge.show();
		// The animator is given the cart view and badge, and this activity is registered as its
		// cart update listener.
		cartAnimator = new CartFlyAnimator(WmStoreActivity.this, cartButtonImage,cartBadge);
		cartAnimator.setListener(this);		
		// Handles the collect request's reply through onResult.
		favRequester=new AddAddressHandler();
		favRequester.setListener(this);
	}

	//购物车内容的回调：购物车换成服务器返回的完整商品
	@Override
	public void onCartContent(HashMap result) {
		// Each server item is stamped with this shop's id as seller_id before it joins the cart.
		ArrayList data = (ArrayList) result.get("data");
		for (int i = 0; i < data.size(); i++) {
			((HashMap) data.get(i)).put("seller_id", shopId);
		}
		// clear and addAll keep the same list object, so the fragment and adapter holding it see
		// the server items.
		cartItems.clear();
		cartItems.addAll(data);
		onCartChanged();
	}

	//收藏店铺、菜单改数量的回调
	@Override
	public void onResult(int type, HashMap result) {
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
	}

 	//更新购物车数量和总价
	 @Override
	public void onCartChanged() {
		int cartCount = 0;
		 float totalPrice=0;
		// 手机上的购物车（收银台读它）也换成这家店此刻的购物车
		MyApplication.database.delete(CartDbContract.TABLE_NAME, CartDbContract.SHOP_ID + "=?", new String[] { shopId });
		// Each item needs numeric "quantity" and "allmoney" strings. Example: items of quantity 2
		// at "10.0" and quantity 1 at "5.5" give a badge of 3 and a total of 15.5.
		for (int i = 0; i < cartItems.size(); i++) {
			final HashMap goodsData = (HashMap) cartItems.get(i);
			cartCount += Integer.valueOf((String) goodsData.get("quantity"));
			totalPrice = totalPrice+Float.valueOf((String) goodsData.get("allmoney"));
			ContentValues row = new ContentValues();
			row.put(CartDbContract.SHOP_ID, shopId);
			row.put(CartDbContract.GOODS_ID, (String) goodsData.get("goods_id"));
			row.put(CartDbContract.COUNT, (String) goodsData.get("quantity"));
			MyApplication.database.insert(CartDbContract.TABLE_NAME, null, row);
		}
		this.totalAmount = totalPrice;
		totalPriceText.setText(String.valueOf(totalPrice));
		// Example: with minPrice 20 and a total of 15.5 the bar turns grey and reads 还差4.5起送; at
		// 20 or more it takes the main colour and reads 选好了.
		if (this.totalAmount >= this.minPrice) {
			  checkoutLayout.setBackgroundColor(getResources().getColor( R.color.mian_color));
			  deliveryText.setText("选好了");
	      } else {
	    	  float  shortfall= this.minPrice - this.totalAmount;
	  	      deliveryText.setText("还差" +shortfall+ "起送" );
	  	      checkoutLayout.setBackgroundColor(getResources().getColor( R.color.huise2));
	      }
			cartBadge.setText(String.valueOf(cartCount));
	}	 
	public void switchFragment(Fragment from,Fragment to){
		// Does nothing when the target is already shown. A fragment is added into R.id.fragment
		// the first time and only unhidden afterwards; the old one is hidden, not removed, so its
		// state survives tab changes. commitAllowingStateLoss lets the commit go through even
		// after the activity state is saved.
		if (currentFragment!=to) {		
			 currentFragment=to;
			 FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			 if(!to.isAdded()){
				   transaction.hide(from).add(R.id.fragment, to).commitAllowingStateLoss();
			   }else{
				   transaction.hide(from).show(to).commitAllowingStateLoss();
			   }
		}
		
	}
	public void  loadCartFromDb(){
		shopData=new HashMap();
		int cartCount=0;
		final Cursor cursor = MyApplication.database.rawQuery("select * from "+ CartDbContract.TABLE_NAME +" where " + CartDbContract.SHOP_ID + " = ?", new String[]{this.shopId});
		// Column 1 is read as the goods id and column 2 as the count for each of this shop's rows;
		// the do-while runs only when at least one row exists.
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			do{
				final HashMap item = new HashMap();
				item.put(CartDbContract.GOODS_ID, cursor.getString(1));
				item.put(CartDbContract.COUNT, cursor.getString(2));
				item.put("allmoney", "0");    //价格等服务器的购物车或菜单回来再算
				cartCount += Integer.valueOf(cursor.getString(2));
				cartItems.add(item);
				
			}while(cursor.moveToNext());
		}
		cursor.close();
		// 服务器购物车：带名称和价格的完整商品
		CartContentParser cartRequest = new CartContentParser();
		cartRequest.setCallback(this);
		// Asks for the server cart with the login token and this shop as seller_id; the reply
		// arrives in onCartContent.
		params = new RequestParams();
		params.put("token", PrefsUtils.getString(this, "login", "token"));
		params.put("seller_id", shopId);
		DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.cartInfoUrl, params, cartRequest);
		 // Until the server cart arrives the badge shows the sum of the locally stored counts.
		 cartBadge.setText(String.valueOf(cartCount));
		 // The menu fragment is created and shown now, over the locally seeded list, without
		 // waiting for the server reply.
		 shopData.put("shopcar", cartItems);
		 shopData.put("P_ID", shopId);
		 dishFragment=new CookbookFragment(shopData);
		 dishFragment.setRefreshListener(this);
		 currentFragment=dishFragment;
		 this.getSupportFragmentManager().beginTransaction().add(R.id.fragment, currentFragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		Fragment to=null;
		switch (view.getId()) {
		case R.id.storename_back:
			onBackPressed();
			break;
		case R.id.sotre_diancai:    //点菜
			// Tabs build their fragment on first use and reuse it; the actual switch happens after
			// the switch statement.
			if (dishFragment==null) {
				dishFragment=new CookbookFragment(shopData);
				dishFragment.setRefreshListener(this);
			}
			to=dishFragment;
			break;          
		case R.id.sotre_pingjia:    //评价
			if (reviewFragment==null) {
				reviewFragment=new EvaluateFragment(shopId);
			}
			to=reviewFragment;
		    break;
		case R.id.sotre_shangjia:    //商家
		    if (businessFragment==null) {
		    	businessFragment=new StoreInfoFragment(shopId);
			}
			to=businessFragment;
			break;
		case R.id.sotre_collect:
			// Collecting needs a login; otherwise the login screen opens with a prompt.
			if (LoginHelper.isLoggedIn(this)) {
				params=new RequestParams();
				params.put("store_id", shopId);
				params.put("token", PrefsUtils.getString(this, "login", "token"));
				DialogRequestHelper.requestWithParamsAndDialog(this,ApiUrls.collectUrl,params, this.favRequester);
			}else{
				intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
				LoginHelper.showLoginRequired(this);
			}
		    break;    
		case R.id.storename_bottom_car:
			if (LoginHelper.isLoggedIn(this)) {
				// A new adapter over cartItems is made on every open so the popup lists the
				// current cart.
				cartAdapter=new CartAdapter(this, cartItems);
				cartAdapter.setListener(this);
				cartList.setAdapter(cartAdapter);
				final int popHeight = popupView.getMeasuredHeight();
				final int popWidth = popupView.getMeasuredWidth();
	            final int location[] = new int[2];
	            bottomBar.getLocationOnScreen(location);
	            // Places the popup so its bottom edge meets the top of the bottom bar. Example: a
	            // bar top at y=1700 and a popup height of 600 give y=1100.
	            cartPopup.showAtLocation(bottomBar, Gravity.NO_GRAVITY,location[0], location[1] -popHeight);
			}else{
				intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
				LoginHelper.showLoginRequired(this);
			}
			break;
		case R.id.closepop:
			cartPopup.dismiss();
			// Refreshes the menu after the popup closes so quantity changes made in it show in the
			// list.
			dishFragment.refreshFoodList();
			break;
		case R.id.storename_bottom_0k:
			// Checkout opens whenever the user is logged in; the minimum-order check only changes
			// the bar's colour and text.
			if (LoginHelper.isLoggedIn(this)) {
				intent=new Intent(this, CheckstandActivity.class);
				intent.putExtra("style", "1");
				startActivity(intent);
			}else{
                intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
				LoginHelper.showLoginRequired(this);
			}
		    break;    
		}
		if (to!=null) {
			switchFragment(currentFragment, to);
		}
	}
    /**
     * Rebuilt each time the cart popup opens.
     */
    private CartAdapter cartAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, which Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_wmstore);
		inflater = LayoutInflater.from(this);
		app = (MyApplication) this.getApplication();
		// Inflated before initData, which builds the popup around it, and before the popup's list
		// and close button are looked up.
		popupView=  inflater.inflate(R.layout.popup_wmshopcar,null);
		decorView = (ViewGroup) getWindow().getDecorView();  
		// Both fields refer to the same cart view; a tap on it reaches the storename_bottom_car
		// case.
		cartButtonImage=(ImageView) findViewById(R.id.storename_bottom_car);
		cartIcon = (ImageView) findViewById(R.id.storename_bottom_car);
		checkoutLayout= (RelativeLayout) findViewById(R.id.storename_bottom_0k);
		backLayout=(LinearLayout) findViewById(R.id.storename_back);
		dishTab=(RadioButton) findViewById(R.id.sotre_diancai);
		reviewTab=(RadioButton) findViewById(R.id.sotre_pingjia);
		shopTab=(RadioButton) findViewById(R.id.sotre_shangjia);
		titleBackView=CommonUtils.applyTypeface(app.getIconFont(), this.getWindow()
				.getDecorView(), R.id.title_back_img);
		collectText=CommonUtils.applyTypeface(app.getIconFont(), this.getWindow()
				.getDecorView(), R.id.sotre_collect);
		totalPriceText=(TextView) findViewById(R.id.storename_hasshop);
		deliveryText=(TextView) findViewById(R.id.storename_bottom_right);
		nameText=(TextView) findViewById(R.id.wm_store_name);
		cartList=(ListView) popupView.findViewById(R.id.shopcarlist);
		closeButton=(TextView) popupView.findViewById(R.id.closepop);
		bottomBar=(RelativeLayout) findViewById(R.id.storename_bottom);
		backLayout.setOnClickListener(this);
		cartIcon.setOnClickListener(this);
		checkoutLayout.setOnClickListener(this);
		dishTab.setOnClickListener(this);
		reviewTab.setOnClickListener(this);
		shopTab.setOnClickListener(this);
		collectText.setOnClickListener(this);	
		closeButton.setOnClickListener(this);
		//初始化		
		initData();
		// Runs after initData, which creates the cartItems list and the badge this method fills.
		loadCartFromDb();
	}

}
