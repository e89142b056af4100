/*
 * Loads the store's recommended apps from the store API behind a loading dialog and lists them;
 * row taps go to AppListItemClickListener. The parser is bound with the key "app" and reports to
 * onAppRecommend, which replaces appList and sets a new AppListAdapter on success, or shows the
 * server's message.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.palm_city.R;

import adapters.AppListAdapter;

import app.api.ApiUrls;
import app.response.AppRecommendParser;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         全部推荐应用页面，点击打开应用详情
 * 
 */
public class AppListActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.AppRecommendCallback {
	private LinearLayout backLayout;
	private ListView appListView;
	private AppRecommendParser request;
	Intent intent;
	/**
	 * Starts empty and is replaced, not filled, when results arrive, so anything reading it before
	 * the response sees an empty list.
	 */
	ArrayList<HashMap<String, String>> appList = new ArrayList<HashMap<String, String>>();

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		appListView = (ListView) findViewById(R.id.applist);
	}

	@Override
	public void initData() {
		request = new AppRecommendParser();
		request.bind(this, "app");
		DialogRequestHelper.requestWithDialog(this, ApiUrls.storeApiUrl, request);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		appListView.setOnItemClickListener(new AppListItemClickListener(this));
	}

	@Override
	public void onAppRecommend(HashMap result) {
		// Code "1" marks success, and the "data" entry is cast to a list of string maps, one map
		// per app.
		if (result.get("code").equals("1")) {
			appList = (ArrayList<HashMap<String, String>>) result.get("data");
			appListView.setAdapter(new AppListAdapter(this, appList));
		} else {
			// On failure the server's msg text is shown.
			Toast.makeText(this, result.get("msg").toString(), 2000).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			this.onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_applist);
		// The content view comes first so that the initViews call inside BaseActivity.onCreate
		// finds the list and back views.
		super.onCreate(savedInstanceState);
	}
}
