/*
 * Opens the gift box list screen from the home screen when the attached view is tapped.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.view.View;

import com.tallavex.actvity.GiftBoxListActivity;

class GiftBoxClickListener implements View.OnClickListener {

	final HomeActivity activity;
	
	GiftBoxClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The home activity is both the Intent's context and the launcher.
		activity.startActivity(new Intent(activity, GiftBoxListActivity.class));		
	}

}
