/*
 * Each what-1 message refreshes the share activity's adapter, so that images counted by
 * PublishShareRunnable appear in the list.
 */
package com.example.palm_citv;

import android.os.Handler;
import android.os.Message;

class PublishShareHandler extends Handler {

	final PublishShareMatterActivity.ShareImageTask owner;
	
	PublishShareHandler(PublishShareMatterActivity.ShareImageTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.activity.adapter.notifyDataSetChanged();
			break;
		}
		// Messages with other what values fall through to the base Handler.
		super.handleMessage(msg);
	}

}
