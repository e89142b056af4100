/*
 * Shows the logged-in user's coupons, fetched from the coupon list API. initData sends request
 * code 1 with the token that createParams builds, and onResponse handles that code. A code of "1"
 * fills the list, "-1" shows an image that does nothing when tapped, and null content shows a
 * retry image. initData uses the views that findViews looks up, so findViews must run first.
 */
package com.tallavex.actvity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiUrls;
import adapters.CouponAdapter;
import http.HttpCallbacks;
import http.HttpRequest;
import app.prize.FontHelper;
import app.prize.Logger;
import com.example.palm_city.R;
import com.palmcity.base.BaseHomeActivity;
import com.tallavex_citv.tools.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券Activity
 *
 */
public class MyCouponsActivity extends BaseHomeActivity implements HttpCallbacks.HttpResponseListener{

	/**
	 * Visible only after a response with code "1"; both other handled outcomes hide it in favour
	 * of loadMore.
	 */
	private ListView couponsList;

	//优惠券适配器
	private CouponAdapter adapter;

	//标题Text字体
	private TextView titleBack;
	//标题
	private TextView headline;
	//关闭按钮
	private LinearLayout linearBack;
	//加载更多
	private ImageView loadMore;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mycoupons;
	}

	@Override
	public void onResponse(String content, int requestCode) throws Exception {
		// Responses for any other request code are ignored.
		if(requestCode == 1) {
			Logger.debug("我的优惠券返回数据=" + content);
			// Null content counts as a failed load: the retry image is shown and a
			// MyCouponsLoadListener is attached to it.
			if(content != null) {
				JSONObject jsonObject = new JSONObject(content);
				// getString throws if the "code" key is absent, and the exception leaves
				// onResponse. Codes other than "1" and "-1" leave the screen unchanged.
				if(jsonObject.getString("code").equals("1")) {
					loadMore.setVisibility(View.GONE);
					couponsList.setVisibility(View.VISIBLE);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Each successful response builds a new adapter rather than updating the old
					// one.
					adapter = new CouponAdapter(this, jsonArray);
					couponsList.setAdapter(adapter);
				} else if(jsonObject.getString("code").equals("-1")) {
					loadMore.setVisibility(View.VISIBLE);
					loadMore.setImageResource(R.drawable.what);
					couponsList.setVisibility(View.GONE);
					// Clears any retry listener left by an earlier null response, so the "what"
					// image does nothing when tapped.
					loadMore.setOnClickListener(null);
				}
			} else {
				loadMore.setVisibility(View.VISIBLE);
				loadMore.setImageResource(R.drawable.repetloading);
				couponsList.setVisibility(View.GONE);
				loadMore.setOnClickListener(new MyCouponsLoadListener(this));
			}
		}
	}

	@Override
	public void initData() {
		titleBack.setTypeface(FontHelper.getTypeface(this));
		headline.setText(R.string.coupon);
		linearBack.setOnClickListener(new MyCouponsCloseListener(this));
		//发送请求
		new HttpRequest(this,this,1).execute(ApiUrls.couponListUrl,null,createParams(1));
	}

	@Override
	public void findViews() {
		titleBack = (TextView) findViewById(R.id.title_back);
		headline = (TextView) findViewById(R.id.headline);
		linearBack = (LinearLayout) findViewById(R.id.linear_back);
		couponsList = (ListView) findViewById(R.id.mycoupons_list);
		loadMore = (ImageView) findViewById(R.id.loadmore);
	}

	// 根据请求不同生成对应参数
	final List createParams(final int requestType) {
		List params = new ArrayList();
		switch (requestType) {

			case 1:
				// The token is read from the "login" preferences under the key "token".
				params.add(new BasicNameValuePair("token", PrefsUtils.getString(MyCouponsActivity.this, "login", "token")));
				Logger.debug("我的优惠券列表参数=" + params.toString());
				break;
			default:
				params = null;
				break;
		}
		return params;
	}
}
