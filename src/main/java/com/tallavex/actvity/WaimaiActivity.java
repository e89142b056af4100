/*
 * Lists takeaway shops for one area in a grid, one page at a time, and lets the user switch area
 * through a three-level picker. The area starts as the "area_id" saved in PreferenceStore.
 * loadShops sends that area with pageIndex, and onShopListLoaded appends the results and advances
 * the page only when rows came back, so each footer pull asks for the next page. The address bar
 * opens a popup whose city, district and sub-area lists fill one another through loadAreas and
 * onResult, keyed by the type each AreaListParser was built with. Picking a sub-area clears the
 * list, resets the page and reloads shops for that area.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belraria.customview.PullToRefreshView;
import com.belraria.customview.PullToRefreshView.FooterRefreshListener;
import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.loopj.android.http.RequestParams;
import com.tallavex_citv.tools.CommonUtils;

import adapters.CityAreaAdapter;
import adapters.DistrictAdapter;
import adapters.ShopGridAdapter;
import adapters.SubAreaAdapter;
import app.api.ApiUrls;
import app.prize.PreferenceStore;
import app.response.AreaListParser;
import app.response.ShopListParser;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外卖商家列表：按区域分页显示商家，可选择城市-区域-子区域，点商家进入商铺详情
 */
public class WaimaiActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseCallbacks.ShopListCallback,
		ResponseCallbacks.ResultCallback, FooterRefreshListener {

	// 区域列表的类型（AreaListParser 回调时带回）
	private static final int AREA_CITY = 1;
	/**
	 * These values are handed to AreaListParser and come back as the type argument of onResult,
	 * which uses them to tell which column the data fills.
	 */
	private static final int AREA_DISTRICT = 2;
	private static final int AREA_SUB = 3;

	Intent intent;
	ArrayList<HashMap<String, String>> shopList;
	PullToRefreshView refreshListView;
	private GridView shopGrid;
	private ShopGridAdapter shopAdapter;
	private LinearLayout backLayout;
	private LinearLayout addressLayout;
	private TextView addressText;
	private TextView titleBackView;
	private MyApplication app;
	private ShopListParser shopRequest;
	private RequestParams params;
	private String areaId;
	/**
	 * This is the 1-based number of the next page to request; it is bumped only after a non-empty
	 * page.
	 */
	private int pageIndex = 1;

	// 区域选择弹窗
	private PopupWindow areaPopup;
	private ListView cityList, districtList, subAreaList;
	private CityAreaAdapter cityAdapter;
	private DistrictAdapter districtAdapter;
	private SubAreaAdapter subAreaAdapter;
	/**
	 * These lists are kept alongside the adapters so that onItemClick can map a tapped position
	 * back to its area_id and area_name.
	 */
	private ArrayList cities, districts, subAreas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wmlist);
		app = (MyApplication) getApplication();
		// app is assigned before super.onCreate because initViews reads app.getIconFont().
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.title_back_img);
		backLayout = (LinearLayout) findViewById(R.id.back);
		addressLayout = (LinearLayout) findViewById(R.id.linear_address);
		addressText = (TextView) findViewById(R.id.txt_address);
		refreshListView = (PullToRefreshView) findViewById(R.id.listviewPullToRefreshView);
		shopGrid = (GridView) findViewById(R.id.wmgridview);
	}

	@Override
	public void initData() {
		shopList = new ArrayList<HashMap<String, String>>();
		shopAdapter = new ShopGridAdapter(this, shopList, true);
		shopGrid.setAdapter(shopAdapter);
		shopRequest = new ShopListParser();
		shopRequest.setCallback(this);
		// This needs an area_id stored earlier; a missing entry fails at toString().
		areaId = PreferenceStore.getInstance(this).get("area_id").toString();
		loadShops();
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		shopGrid.setOnItemClickListener(new WaimaiItemClickListener(this));
		refreshListView.setOnFooterRefreshListener(this);
	}

	// 请求当前区域的第 pageIndex 页商家
	private void loadShops() {
		// A fresh params object is built for each request, so only the current area and page
		// number are sent.
		params = new RequestParams();
		params.put("area_id", areaId);
		params.put("p", String.valueOf(pageIndex));
		DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.shopListUrl, params, shopRequest);
	}

	@Override
	public void onShopListLoaded(HashMap result) {
		ArrayList list = (ArrayList) result.get("store_item");
		// A page counts as loaded only when code is "1" and store_item is non-empty. Otherwise
		// pageIndex stays the same, so the next footer pull asks for that same page again.
		if (result.get("code").equals("1") && list.size() > 0) {
			shopList.addAll(list);
			shopAdapter.notifyDataSetChanged();
			pageIndex++;
		} else {
			Toast.makeText(this, "没有更多商家了", Toast.LENGTH_SHORT).show();
		}
		// WaimaiRefreshTask is queued on the refresh view after every response, whether it
		// succeeded or not.
		refreshListView.post(new WaimaiRefreshTask(this));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadShops();
	}

	// 请求区域列表：parentId 为空时是城市列表
	private void loadAreas(int type, String parentId) {
		AreaListParser areaRequest = new AreaListParser(type);
		areaRequest.setCallback(this);
		RequestParams areaParams = new RequestParams();
		// For the top-level city list, parentId is null and is put into the params as it is.
		areaParams.put("area_id", parentId);
		DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.selectAreaUrl, areaParams, areaRequest);
	}

	@Override
	public void onResult(int type, HashMap result) {
		ArrayList areas = (ArrayList) result.get("data");
		switch (type) {
		case AREA_CITY:
			cities = areas;
			cityAdapter.setDataList(areas);
			break;
		case AREA_DISTRICT:
			districts = areas;
			districtAdapter.setDataList(areas);
			// A new district list also empties the sub-area column, so sub-areas left over from
			// the previous city are no longer shown.
			subAreaAdapter.setDataList(new ArrayList());
			break;
		case AREA_SUB:
			subAreas = areas;
			subAreaAdapter.setDataList(areas);
			break;
		}
	}

	private void showAreaPopup() {
		// The popup and its three adapters are rebuilt each time it opens, so earlier selections
		// are not kept. The adapters exist only after this runs, and onResult is reached only
		// through loadAreas calls that start from here.
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_arealayout, null);
		cityList = (ListView) popupView.findViewById(R.id.province_listview);
		districtList = (ListView) popupView.findViewById(R.id.city_listview);
		subAreaList = (ListView) popupView.findViewById(R.id.county_listview);
		cityAdapter = new CityAreaAdapter(this);
		districtAdapter = new DistrictAdapter(this);
		subAreaAdapter = new SubAreaAdapter(this);
		cityList.setAdapter(cityAdapter);
		districtList.setAdapter(districtAdapter);
		subAreaList.setAdapter(subAreaAdapter);
		cityList.setOnItemClickListener(this);
		districtList.setOnItemClickListener(this);
		subAreaList.setOnItemClickListener(this);
		areaPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		areaPopup.setFocusable(true);
		// A semi-transparent black background sits behind the three lists.
		areaPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		areaPopup.showAsDropDown(addressLayout);
		loadAreas(AREA_CITY, null);
	}

	// 区域弹窗里三个列表的点击：城市 -> 区域 -> 子区域，选中子区域后按它重新加载商家
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The lists are told apart by their view id. A tap on the city or district level requests
		// the next level's children using the tapped item's area_id.
		switch (parent.getId()) {
		case R.id.province_listview:
			cityAdapter.setSelectedPosition(position);
			loadAreas(AREA_DISTRICT, ((HashMap) cities.get(position)).get("area_id").toString());
			break;
		case R.id.city_listview:
			districtAdapter.setSelectedPosition(position);
			loadAreas(AREA_SUB, ((HashMap) districts.get(position)).get("area_id").toString());
			break;
		case R.id.county_listview:
			subAreaAdapter.setSelectedPosition(position);
			areaId = ((HashMap) subAreas.get(position)).get("area_id").toString();
			addressText.setText(((HashMap) subAreas.get(position)).get("area_name").toString());
			areaPopup.dismiss();
			// Clearing the list and resetting the page before loading makes the new area's shops
			// start at page 1 instead of being appended to the old area's shops.
			shopList.clear();
			shopAdapter.notifyDataSetChanged();
			pageIndex = 1;
			loadShops();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.linear_address:
			showAreaPopup();
			break;
		}
	}
}
