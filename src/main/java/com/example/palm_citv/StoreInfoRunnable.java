/*
 * When run, it calls StoreInfoActivity.stopRefresh and holds nothing but the activity reference.
 */
package com.example.palm_citv;

class StoreInfoRunnable implements Runnable {
	
	final StoreInfoActivity activity;
	
	StoreInfoRunnable(StoreInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.stopRefresh();
	}

}
