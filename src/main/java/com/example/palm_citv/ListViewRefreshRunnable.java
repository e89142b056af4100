/*
 * Calls stopRefresh on ListViewActivity's refreshView when run; ListViewLoadRunnable handles the
 * load-more counterpart.
 */
package com.example.palm_citv;

class ListViewRefreshRunnable implements Runnable {

	final ListViewActivity activity;

	ListViewRefreshRunnable(ListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.stopRefresh();
	}

}
