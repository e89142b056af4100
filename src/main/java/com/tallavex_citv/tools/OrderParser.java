/*
 * Routes a request's result by its request code. Code 1 parses an order-detail response into the
 * static orderDetail map and tells the registered OrderInfoCallback. Code 12 writes store and city
 * online counts straight into HomeFragment's static views. Any other code is only printed. State
 * lives in static fields, so setListener must run before a code-1 response arrives, or the map is
 * built and nobody is told.
 */
package com.tallavex_citv.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.view.View;

import app.fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.OrderInfoCallback;

/**
 * 按请求码分发 ProgressRequestHelper 请求的返回结果
 */
public class OrderParser {

	// 请求码：订单详情
	public static final int ORDER_INFO = 1;

	// 订单详情：id, order_start_time, phone, address, paytype, orderprice, pid, goods(gid, fname, fcount, prices)
	public static HashMap orderDetail = new HashMap();
	// 再来一单的商品（ProductInfo）
	public static List productList = new ArrayList();
	public static HashMap cache = new HashMap();

	/**
	 * There is a single static listener: each setListener replaces the previous one, and null
	 * turns notification off.
	 */
	private static OrderInfoCallback listener;

	public static void setListener(OrderInfoCallback listener) {
		OrderParser.listener = listener;
	}

	/**
	 * @param code 请求时传入的请求码（1：订单详情，12：WiFi 在线人数）
	 * @param obj 返回的 JSONObject，返回数组时为 null
	 * @param arr 返回的 JSONArray，返回对象时为 null
	 */
	public static void dispatch(int code, JSONObject obj, JSONArray arr) throws JSONException {
		switch (code) {
		case ORDER_INFO:
			System.out.println("订单详情返回==" + obj);
			// obj must be non-null for codes 1 and 12, because getString is called on it at once.
			// A missing "code" key throws JSONException out of dispatch. Any value other than "1"
			// leaves orderDetail as it was.
			if (!obj.getString("code").equals("1")) {
				break;
			}
			JSONObject data = obj.getJSONObject("data");
			// A new map is assigned before it is filled, so a listener holding the old map keeps
			// the old contents. A missing key further down throws and leaves orderDetail only
			// partly filled.
			orderDetail = new HashMap();
			for (String key : new String[] { "id", "order_start_time", "phone", "address", "paytype", "orderprice", "pid" }) {
				orderDetail.put(key, data.getString(key));
			}
			ArrayList goods = new ArrayList();
			JSONArray goodsArray = data.getJSONArray("goods");
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject item = goodsArray.getJSONObject(i);
				HashMap food = new HashMap();
				food.put("gid", item.getString("gid"));
				food.put("fname", item.getString("fname"));
				// Prefixed for display: fcount "3" is stored as "x3", so it no longer parses as a
				// number.
				food.put("fcount", "x" + item.getString("fcount"));
				food.put("prices", item.getString("prices"));
				goods.add(food);
			}
			orderDetail.put("goods", goods);
			// onDataLoaded gets the finished map before fillGoods is called. Without a listener,
			// the parsed data only sits in orderDetail.
			if (listener != null) {
				listener.onDataLoaded(orderDetail);
				listener.fillGoods();
			}
			break;
		case 12:
			// WiFi 认证后上报在线，返回该店和全城的在线人数，显示在首页的WiFi栏
			System.out.println("在线人数返回==" + obj);
			// The response is dropped when storeNameText is null, for example after HomeActivity
			// is destroyed. Only that view is checked; the other three are used on the assumption
			// that they are set whenever it is.
			if (!obj.getString("code").equals("1") || HomeFragment.storeNameText == null) {
				break;
			}
			JSONObject online = obj.getJSONObject("data");
			ImageLoader.getInstance().displayImage(HomeFragment.storeImage, online.getString("pic"));
			HomeFragment.storeNameText.setText(online.getString("name"));
			HomeFragment.storeNumText.setText(online.getString("count"));
			HomeFragment.cityNumText.setText(online.getString("allcount"));
			// The WiFi bar is shown only after all three texts and the picture are set.
			HomeFragment.wifiNumLayout.setVisibility(View.VISIBLE);
			break;
		default:
			// Prints whichever of obj and arr is non-null.
			System.out.println("未处理的请求码" + code + "==" + (obj != null ? obj : arr));
			break;
		}
	}
}
