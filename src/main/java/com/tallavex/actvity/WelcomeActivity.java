/*
 * Runs a fixed startup chain before opening the home screen: one location fix, then the area list,
 * then a version check. Each step starts the next one from its callback. Data passes on through
 * PreferenceStore and PrefsUtils: lat, lng and city are read by the route and map screens, area_id
 * by the shop and hotspot lists, and the version text and download url are stored as well.
 * HomeActivity is opened only from onObjectLoaded, so the chain has to reach the version callback.
 */
package com.tallavex.actvity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.palm_citv.HomeActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;
import app.prize.PreferenceStore;
import app.response.AreaListParser;
import app.response.ObjectResponseHandler;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页：定位（经纬度、城市）→ 取所在区域 area_id → 检查版本 → 进入首页
 */
public class WelcomeActivity extends Activity implements BDLocationListener,
		ResponseCallbacks.ResultCallback, ResponseCallbacks.ObjectCallback {

	private PreferenceStore store;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		store = PreferenceStore.getInstance(this);
		// 百度定位
		MyApplication.locationClient = new LocationClient(getApplicationContext());
		MyApplication.locationClient.registerLocationListener(this);
		MyApplication.locationClient.start();
	}

	// 定位完成：保存经纬度和城市，再请求区域列表
	@Override
	public void onReceiveLocation(BDLocation location) {
		// The client is stopped on the first fix so that only one area lookup runs.
		MyApplication.locationClient.stop();
		city = location.getCity();
		store.put("lat", String.valueOf(location.getLatitude()));
		store.put("lng", String.valueOf(location.getLongitude()));
		store.put("city", city);

		AreaListParser areaParser = new AreaListParser(1);
		areaParser.setCallback(this);
		DialogRequestHelper.requestOnDialog(null, ApiUrls.mapAreaUrl, areaParser);
	}

	// 区域列表：取城市名所在的区域（没有时取第一个），再检查版本
	@Override
	public void onResult(int type, HashMap result) {
		ArrayList areas = (ArrayList) result.get("data");
		// The first area is the fallback; with an empty list, area stays null and nothing is
		// saved.
		HashMap area = areas.isEmpty() ? null : (HashMap) areas.get(0);
		for (Object item : areas) {
			// An area matches when the located city name begins with the area name; for example,
			// the city "Hangzhou City" matches the area "Hangzhou". When several areas match, the
			// last one in list order wins.
			if (city != null && city.startsWith((String) ((HashMap) item).get("area_name"))) {
				area = (HashMap) item;
			}
		}
		if (area != null) {
			store.put("area_id", (String) area.get("area_id"));
			PrefsUtils.putString(this, "mycity", (String) area.get("area_name"), "name");
		}

		ObjectResponseHandler versionHandler = new ObjectResponseHandler();
		versionHandler.setListener(this);
		DialogRequestHelper.requestOnDialog(null, ApiUrls.versionCheckUrl, versionHandler);
	}

	// 版本检查：最新时记下“您已经是最新版本”，否则记下新版本号和下载地址（设置页据此下载），然后进入首页
	@Override
	public void onObjectLoaded(JSONObject result) {
		try {
			if (result.getString("code").equals("1")) {
				JSONObject data = result.getJSONObject("data");
				// The versions are compared as exact strings, so any difference at all counts as a
				// new version.
				String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				if (data.getString("version").equals(current)) {
					PrefsUtils.putString(this, "version", "您已经是最新版本", "version");
				} else {
					PrefsUtils.putString(this, "version", "发现新版本V" + data.getString("version"), "version");
				}
				PrefsUtils.putString(this, "version", data.getString("url"), "versionurl");
			}
		} catch (JSONException | PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This line is reached even when the code is not "1" or an exception was caught, so a
		// failed check still opens the home screen.
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
