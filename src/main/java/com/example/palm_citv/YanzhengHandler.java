/*
 * Finishes YanzhengActivity on any message, whatever its what value, and then defers to the base
 * Handler.
 */
package com.example.palm_citv;

import android.os.Handler;
import android.os.Message;

class YanzhengHandler extends Handler {
	final YanzhengActivity activity;
	YanzhengHandler(YanzhengActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.finish();
		super.handleMessage(msg);
	}

}
