/*
 * Routes a tap on the home screen to the shark screen when a stored token exists, and to the login
 * screen otherwise.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.view.View;

import app.prize.PreferenceStore;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.SharkActivity;

class LoginOrSharkClickListener implements View.OnClickListener {

	final HomeActivity activity;
	
	LoginOrSharkClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String token = PreferenceStore.getInstance(activity).getString("token");//获取是否登录了
		// Any non-empty token counts as logged in; its value is not checked further here.
		if (!token.equals("")) {
			activity.startActivity(new Intent(activity,SharkActivity.class));
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}				
	}

}
