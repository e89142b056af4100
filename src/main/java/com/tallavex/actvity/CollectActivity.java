/*
 * Screen built on BaseActivity whose view, listener and data hooks all have empty bodies.
 */
package com.tallavex.actvity;

import com.example.palm_citv.BaseActivity;

/**
 * 我的收藏
 */
public class CollectActivity  extends BaseActivity{

	@Override
	public void initViews() {
		
	}

	@Override
	public void bindListeners() {
		
	}

	@Override
	public void initData() {
		
	}

	
}
