/*
 * Plans a route from the device's saved position to a destination passed in the launching intent,
 * and draws that route on a map. onCreate builds both end points once, registers the activity as
 * the route search listener and starts a walking search. The drive and walk buttons rerun the
 * search with the same two points. Either result callback hands the first route line to showRoute,
 * which replaces whatever was drawn before. The search object and the map view are released in
 * onDestroy.
 */
package com.palmcity.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.palm_city.R;

import app.prize.PreferenceStore;

/**
 * 到WiFi热点的路线：起点是当前位置，终点是 intent 中的 "A"（纬度）、"L"（经度）；
 * 打开时规划步行路线，可切换驾车/步行
 */
public class RoutePlanDemo extends Activity implements View.OnClickListener, OnGetRoutePlanResultListener {

	private BaiduMap baiduMap;
	private RoutePlanSearch routeSearch;
	/**
	 * Both points are set once in onCreate and reused by every search, so the route always starts
	 * from the position stored at launch, not from a fresh fix.
	 */
	private LatLng start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		baiduMap = ((MapView) findViewById(R.id.map)).getMap();
		findViewById(R.id.map_back).setOnClickListener(this);
		findViewById(R.id.drive).setOnClickListener(this);
		findViewById(R.id.walk).setOnClickListener(this);

		PreferenceStore store = PreferenceStore.getInstance(this);
		// The stored "lat" and "lng" strings are parsed with Double.valueOf, so a missing or
		// non-numeric value throws before any search starts.
		start = new LatLng(Double.valueOf(store.getString("lat")), Double.valueOf(store.getString("lng")));
		end = new LatLng(Double.valueOf(getIntent().getStringExtra("A")), Double.valueOf(getIntent().getStringExtra("L")));
		routeSearch = RoutePlanSearch.newInstance();
		// The listener has to be registered before the first search so that its result reaches
		// onGetWalkingRouteResult.
		routeSearch.setOnGetRoutePlanResultListener(this);
		routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_back:
			finish();
			break;
		case R.id.drive:
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end)));
			break;
		case R.id.walk:
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end)));
			break;
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		showRoute(result.getRouteLines().get(0), "步行");
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		showRoute(result.getRouteLines().get(0), "驾车");
	}

	// 在地图上画出路线和起终点，提示全程距离和时间
	private void showRoute(RouteLine route, String way) {
		// Clearing first keeps a single route on screen when the user switches between driving and
		// walking.
		baiduMap.clear();
		baiduMap.addOverlay(new PolylineOptions().points(route.getWayPoints()));
		baiduMap.addOverlay(new MarkerOptions().position(start).title("起点"));
		baiduMap.addOverlay(new MarkerOptions().position(end).title("终点"));
		// The map is centred on the start point at zoom 16, not on the whole route.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(start, 16));
		// Duration is in seconds and is rounded up to whole minutes: 61 s gives (61+59)/60 = 2 and
		// 60 s gives 1.
		Toast.makeText(this, way + "全程" + route.getDistance() + "米，约" + (route.getDuration() + 59) / 60 + "分钟",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		routeSearch.destroy();
		((MapView) findViewById(R.id.map)).onDestroy();
		super.onDestroy();
	}
}
