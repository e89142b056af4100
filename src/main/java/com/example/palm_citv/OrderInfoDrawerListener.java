/*
 * Drawer listener for OrderInfoActicity that reacts only to the drawer opening, by printing a line
 * to standard output. The closed, slide and state-change callbacks do nothing.
 */
package com.example.palm_citv;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class OrderInfoDrawerListener implements DrawerLayout.DrawerListener {

	final OrderInfoActicity activity;
	
	OrderInfoDrawerListener(OrderInfoActicity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDrawerClosed(View drawerView) {
		 
		
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		System.out.println("抽屉滑出时回调该方法");
		
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		 
		
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		 
		
	}

}
