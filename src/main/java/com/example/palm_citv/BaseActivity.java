/*
 * Fixes the setup order for every subclass: once the platform onCreate has run, it looks up views,
 * prepares data and binds listeners, in that order.
 */
package com.example.palm_citv;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：子类先 setContentView 再调用 super.onCreate，
 * 基类依次调用 initViews()、initData()、bindListeners()（监听里要用到 initData 准备的数据）
 */
public abstract class BaseActivity extends Activity {

	public abstract void initViews();

	public abstract void initData();

	public abstract void bindListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each step may rely on what the previous one prepared, so reordering these calls would
		// give later steps null views or data.
		initViews();
		initData();
		bindListeners();
	}
}
