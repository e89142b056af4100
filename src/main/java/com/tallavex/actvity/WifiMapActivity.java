/*
 * Shows nearby Wi-Fi hotspots on a map. onCreate sends the saved area_id, lat and lng to the
 * nearby-list endpoint, with a WifiMapLoadCallback that holds this activity. showHotspots takes a
 * list of WifiHotspot objects and replaces all overlays with one marker for each. refreshMap
 * centres the map on the saved position at zoom 15.
 */
package com.tallavex.actvity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.palm_city.R;
import com.loopj.android.http.RequestParams;

import app.api.ApiUrls;
import app.prize.PreferenceStore;
import net.jalvovia.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * WiFi热点地图：取附近热点（WifiMapLoadCallback 解析到 wifiList），在地图上标出每个热点（WifiHotspot）
 */
public class WifiMapActivity extends Activity {

	// WifiHotspot.load 读取它，每次取到数据前清空
	static ArrayList<HashMap<String, String>> wifiList = new ArrayList<HashMap<String, String>>();
	int resultState;
	private BaiduMap baiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifimap);
		baiduMap = ((MapView) findViewById(R.id.id_bmapView)).getMap();

		RequestParams params = new RequestParams();
		// String.valueOf turns a missing value into the text "null" instead of throwing.
		params.put("area_id", String.valueOf(PreferenceStore.getInstance(this).get("area_id")));
		params.put("lat", String.valueOf(PreferenceStore.getInstance(this).get("lat")));
		params.put("lng", String.valueOf(PreferenceStore.getInstance(this).get("lng")));
		HttpHelper.get(ApiUrls.NEARBY_WIFI_LIST, params, new WifiMapLoadCallback(this));
	}

	// 每个热点一个标注，标题为店名
	void showHotspots(List hotspots) {
		baiduMap.clear();
		// Every element must be a WifiHotspot, or the cast throws.
		for (Object item : hotspots) {
			WifiHotspot hotspot = (WifiHotspot) item;
			baiduMap.addOverlay(new MarkerOptions().position(new LatLng(hotspot.getLatitude(), hotspot.getLongitude()))
					.title(hotspot.getName()));
		}
	}

	@Override
	protected void onDestroy() {
		((MapView) findViewById(R.id.id_bmapView)).onDestroy();
		super.onDestroy();
	}

	// 地图移到当前位置
	void refreshMap() {
		// Unlike the request parameters, these values are parsed, so a missing or non-numeric lat
		// or lng throws here.
		LatLng here = new LatLng(Double.valueOf(PreferenceStore.getInstance(this).getString("lat")),
				Double.valueOf(PreferenceStore.getInstance(this).getString("lng")));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(here, 15));
	}
}
