/*
 * Activity base that sets the subclass layout as the content view in onCreate, then calls
 * findViews before initData so that data setup can use the views already found.
 */
package com.palmcity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 首页入口界面基类：由子类给出布局，基类依次调用 findViews()、initData()
 */
public abstract class BaseHomeActivity extends Activity {

	public abstract int getLayoutId();

	public abstract void findViews();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		findViews();
		initData();
	}
}
