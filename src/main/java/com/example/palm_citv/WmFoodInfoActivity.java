/*
 * Lets the user change the quantity of one takeaway goods item taken from the app-wide cache.
 * initData reads the item map and the shared cart list from MyApplication.cache and seeds count
 * and prices from the item's string fields. Each plus or minus tap edits count, the running total
 * and that same item map in place, updates the shared cart list when the item enters or leaves it,
 * then posts the new quantity through submitCart. onResult shows the server message and, on
 * success, the new count.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;

import callback.ResponseCallbacks.ResultCallback;

import app.response.AddAddressHandler;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WmFoodInfoActivity extends BaseActivity implements OnClickListener,ResultCallback{

	private MyApplication app;
	private LinearLayout backLayout;
	private RelativeLayout bottomLayout;
	private TextView backTitleText,priceText,oldPriceText,descText,nameText,titleText,quantityText;
	private ImageView foodImage,jiaButton,jianButton;
	private ArrayList shopCarList;
	private Intent intent;
	/**
	 * initialQuantity keeps the quantity the page opened with; count is the live value.
	 */
	private int position,initialQuantity=0;
	private HashMap foodData;
	private int count=0;
	/**
	 * totalPrice mirrors the item's "allmoney" and moves by unitPrice, the promote_price, on each
	 * tap.
	 */
	private float totalPrice=0,unitPrice=0;
	private AddAddressHandler requester;     //发送请求的类
	
	/**
	 * Receives goodsInfo when the bottom bar is tapped with a nonzero count.
	 */
	public ArrayList cartItems=new ArrayList();      // 要传递的数据
	private HashMap goodsInfo=null;      //要传递单品的数据
	private RequestParams params;
	private ImageLoader imageLoader=null;
	
	   /**
     * 修改商品数量
     */
    private void submitCart(){
    	// Reads goods_num from goodsInfo, so the caller must write the new "quantity" first; the
    	// token comes from the login preferences.
    	params=new RequestParams();
		params.put("goods_id", (String)goodsInfo.get("goods_id"));
		params.put("seller_id", (String)goodsInfo.get("seller_id"));
		params.put("order_type", "1");
		params.put("goods_num", (String)goodsInfo.get("quantity"));
		params.put("token", PrefsUtils.getString(this, "login", "token"));
		DialogRequestHelper.requestWithParamsAndDialog(this,ApiUrls.editGoodsNumUrl, params, requester);
    }

	@Override
	public void initViews() {
		backLayout=(LinearLayout) findViewById(R.id.back);
		backTitleText=CommonUtils.applyTypeface(app.getIconFont(), this.getWindow()
				.getDecorView(), R.id.title_back_img);
		jiaButton=(ImageView) findViewById(R.id.foodinfo_jia);
		jianButton=(ImageView) findViewById(R.id.foodinfo_jian);
		foodImage=(ImageView) findViewById(R.id.foodinfo_image);
		quantityText=(TextView) findViewById(R.id.foodinfo_shuliang);
		priceText=(TextView) findViewById(R.id.foodino_xianjia);
		oldPriceText=(TextView) findViewById(R.id.foodino_yuanjia);
		descText=(TextView) findViewById(R.id.foodinfo_food_desc);
		nameText=(TextView) findViewById(R.id.foodinfo_name);
		titleText=(TextView) findViewById(R.id.foodinfo_title_name);
		bottomLayout=(RelativeLayout) findViewById(R.id.foodinfo_bottom);
	}

	/**
	 * 请求回调
	 */
	@Override
	public void onResult(int type, HashMap response) {
		Toast.makeText(this, response.get("msg").toString(), 2000).show();
		// The label changes only on code "1"; on failure count and goodsInfo already hold the new
		// value while the label keeps the old one.
		if (response.get("code").equals("1")) {
			quantityText.setText(String.valueOf(count));
		}
	}

	@Override
	public void bindListeners() {
		jiaButton.setOnClickListener(this);
		jianButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		requester=new AddAddressHandler();
		requester.setListener(this);
		imageLoader=ImageLoader.getInstance();
		// Both cache entries must be present, and the item's quantity, allmoney and promote_price
		// must be numeric strings, or the parsing below throws.
		goodsInfo=(HashMap)MyApplication.cache.get("wmfoodinfo");
		shopCarList=(ArrayList)MyApplication.cache.get("mshopcardata");
		count=initialQuantity = Integer.valueOf((String)goodsInfo.get("quantity"));
		totalPrice=Float.valueOf((String)goodsInfo.get("allmoney"));
		unitPrice=Float.valueOf((String)goodsInfo.get("promote_price"));
		quantityText.setText(String.valueOf(initialQuantity));
		priceText.setText(String.valueOf(goodsInfo.get("promote_price")));
		oldPriceText.setText(String.valueOf(goodsInfo.get("goods_price")));
		nameText.setText((CharSequence)goodsInfo.get("goods_name"));
		titleText.setText((CharSequence)goodsInfo.get("goods_name"));
		imageLoader.displayImage(foodImage, goodsInfo.get("goods_img").toString());
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.foodinfo_jian:
			// Example: quantity 1 at 12.5 each drops to 0, the item is removed from the cart list
			// and both values are clamped to 0; tapping again at 0 goes to -1 and is clamped back,
			// still sending goods_num 0.
			count--;
			totalPrice-=unitPrice;
			if (count <= 0) {
				// Removes only the first cart entry whose goods_id matches.
				for (int i = 0; i < shopCarList.size(); i++) {
  					if (((String)((HashMap)shopCarList.get(i)).get("goods_id")).equals(goodsInfo.get("goods_id"))) {
  						shopCarList.remove(i);
  						break;
		    		}
				}
				count = 0;
				totalPrice = 0;
			}
			goodsInfo.put("allmoney", String.valueOf(totalPrice));
			goodsInfo.put("quantity", String.valueOf(count));
			submitCart();
			break;
		case R.id.foodinfo_jia:
			count++;
				totalPrice+=unitPrice;
				goodsInfo.put("quantity", String.valueOf(count));
				goodsInfo.put("allmoney", String.valueOf(totalPrice));
				// count reaching 1 means the item just went from 0 into the cart, so it is added
				// to the shared list once.
				if (count==1) {
					shopCarList.add(goodsInfo);
				}
					submitCart();
					
			break;
		case R.id.foodinfo_bottom:
			// A zero count is refused with a prompt and the page stays open.
			if(count==0){
				Toast.makeText(this, "请添加数量", 2000).show();
				break;
			}
			cartItems.add(goodsInfo);
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app =(MyApplication) getApplication();
		this.setContentView(R.layout.activity_wnfooddetail);
		super.onCreate(savedInstanceState);
	}

}
