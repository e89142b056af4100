/*
 * When run, it only delegates to MyCommentActivity.stopRefresh and keeps no state of its own.
 */
package com.example.palm_citv;

class MyCommentRunnable implements Runnable {
	
	final MyCommentActivity activity;
	
	MyCommentRunnable(MyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {	
		activity.stopRefresh();
	}

}
