/*
 * When run, calls stopLoadMore on ShareMatterMoreActivity's refreshView, ending that list's
 * load-more state.
 */
package com.example.palm_citv;

class ShareMatterMoreRunnable implements Runnable {

	final ShareMatterMoreActivity activity;
	
	ShareMatterMoreRunnable(ShareMatterMoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshView.stopLoadMore();
	}

}
