/*
 * Sends one list-refresh message for each image added to ImageLoader's cache since the last count,
 * plus one final message. It advances the shared static loadCount up to the cache size.
 */
package com.example.palm_citv;

import android.os.Message;

import app.image.ImageLoader;

class PublishShareRunnable implements Runnable {

	final PublishShareMatterActivity.ShareImageTask owner;
	
	PublishShareRunnable(PublishShareMatterActivity.ShareImageTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// 每处理一张图片就通知刷新一次列表
		while (ImageLoader.loadCount != ImageLoader.cache.size()) {
			ImageLoader.loadCount++;
			Message msg = new Message();
			msg.what = 1;
			owner.handler.sendMessage(msg);
		}
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}

}
