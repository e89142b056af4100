/*
 * Calls stopLoadMore on ListViewActivity's refreshView when run; ListViewRefreshRunnable handles
 * stopRefresh.
 */
package com.example.palm_citv;

class ListViewLoadRunnable implements Runnable {

	final ListViewActivity activity;

	ListViewLoadRunnable(ListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.stopLoadMore();
	}

}
