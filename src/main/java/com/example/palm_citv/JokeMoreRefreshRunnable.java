/*
 * When run, calls stopLoadMore on JokeMoreActivity's refreshView, ending its load-more state.
 */
package com.example.palm_citv;

class JokeMoreRefreshRunnable implements Runnable {

	final JokeMoreActivity activity;

	JokeMoreRefreshRunnable(JokeMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.stopLoadMore();
	}

}
