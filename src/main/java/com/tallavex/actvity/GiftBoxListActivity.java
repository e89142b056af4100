/*
 * Shows the gift coupons for the user's stored area in a list. initData sends request id 1 to the
 * coupon list URL with the parameters from buildParams. The reply comes back through onResponse,
 * which either fills the ListView through a CouponAdapter or shows a status image. onResponse uses
 * giftList and statusImage, so findViews must have run before any reply arrives.
 */
package com.tallavex.actvity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.palmcity.base.BaseHomeActivity;

import adapters.CouponAdapter;
import app.api.ApiUrls;
import http.HttpCallbacks;
import http.HttpRequest;
import app.prize.FontHelper;
import app.prize.Logger;
import app.prize.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBoxListActivity extends BaseHomeActivity implements
		HttpCallbacks.HttpResponseListener {

	private LinearLayout backLayout;
	private TextView headlineView;
	private TextView titleBack;
	private ListView giftList;
	private JSONArray giftData;
	private CouponAdapter giftAdapter;
	private ImageView statusImage;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mycoupons;
	}

	@Override
	public void onResponse(String response, int id) throws Exception {
		// Only request id 1 is handled, so replies with any other id are ignored.
		if (id == 1) {
			Logger.info("礼物盒列表返回数据=" + response);

			if (response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A "code" other than "1" or "-1" leaves the views as they were. A failed
					// parse is swallowed and also leaves the views unchanged.
					if (jsonObject.getString("code").equals("1")) {
						giftList.setVisibility(View.VISIBLE);
						statusImage.setVisibility(View.GONE);
						giftData = jsonObject.getJSONArray("data");
						// A new adapter is built over the fresh array on each successful reply
						// rather than updating the old one.
						giftAdapter = new CouponAdapter(this, giftData);
						giftList.setAdapter(giftAdapter);
					} else if (jsonObject.getString("code").equals("-1")) {
						statusImage.setVisibility(View.VISIBLE);
						statusImage.setImageResource(R.drawable.nodata);
						giftList.setVisibility(View.GONE);
						// This clears any reload listener left by an earlier null reply, so
						// tapping the no-data image does nothing.
						statusImage.setOnClickListener(null);
					}
				} catch (Exception e) {
					// 解析失败时忽略
				}
			} else {
				// With no response body, the reload image is shown instead of the list and becomes
				// clickable.
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.repetloading);
				giftList.setVisibility(View.GONE);
				statusImage.setOnClickListener(new GiftBoxClickListener(this));
			}
		}
	}

	@Override
	public void initData() {
		new HttpRequest(this, this, 1).execute(
				ApiUrls.couponListUrl, null, buildParams(1));
	}

	/**
	 * Returns null for any id other than 1. For id 1 it returns a single area_id pair read from
	 * PreferenceStore.
	 */
	final List buildParams(int id) {
		List params = null;
		if (id == 1) {
			params = new ArrayList();
			params.add(new BasicNameValuePair("area_id", PreferenceStore.getInstance(
					this).get("area_id").toString()));
			Logger.info("礼物盒列表参数=" + params.toString());
		}

		return params;
	}

	@Override
	public void findViews() {
		titleBack = (TextView) findViewById(R.id.title_back);
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		headlineView = (TextView) findViewById(R.id.headline);
		titleBack.setTypeface(FontHelper.getTypeface(this));
		giftList = (ListView) findViewById(R.id.mycoupons_list);
		backLayout.setOnClickListener(new BackClickListener(this));
		headlineView.setText("礼物列表");
		// statusImage shares the one loadmore view for both the no-data and reload states.
		statusImage = (ImageView) findViewById(R.id.loadmore);
	}

}
