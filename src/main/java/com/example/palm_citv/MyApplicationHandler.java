/*
 * Passes the string map carried in each message to the application's resultListener, then clears
 * the listener so later messages go unheard until a new one is set.
 */
package com.example.palm_citv;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 把消息中的结果交给当前监听器，只通知一次
 */
class MyApplicationHandler extends Handler {
	
	final MyApplication application;
	
	MyApplicationHandler(MyApplication application) {
		this.application = application;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		HashMap<String, String> result = (HashMap<String, String>) msg.obj;
		if (application.resultListener != null) {
			application.resultListener.onResult(result);
		}
		application.resultListener = null;
		super.handleMessage(msg);
	}
	
}
