package com.tallavex_citv.tools;

import android.view.View;

import app.fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按请求码分发 ProgressRequestHelper 请求的返回结果
 */
public class OrderParser {

	/**
	 * @param code 请求时传入的请求码（12：WiFi 在线人数）
	 * @param obj 返回的 JSONObject，返回数组时为 null
	 * @param arr 返回的 JSONArray，返回对象时为 null
	 */
	public static void dispatch(int code, JSONObject obj, JSONArray arr) {
		switch (code) {
		case 12:
			// WiFi 认证后上报在线，返回该店和全城的在线人数，显示在首页的WiFi栏
			System.out.println("在线人数返回==" + obj);
			JSONObject count = obj.optJSONObject("data");
			if (obj.optString("code").equals("1") && count != null) {
				ImageLoader.getInstance().displayImage(HomeFragment.storeImage, count.optString("pic"));
				HomeFragment.storeNameText.setText(count.optString("name"));
				HomeFragment.storeNumText.setText(count.optString("count"));
				HomeFragment.cityNumText.setText(count.optString("allcount"));
				HomeFragment.wifiNumLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			System.out.println("未处理的请求码" + code + "==" + (obj != null ? obj : arr));
			break;
		}
	}
}
