package com.easemob.easeui.controller;

import android.content.Context;

/**
 * Stand-in for Easemob's EaseUI chat kit (a chat sign-in service and its UI).
 */
public class EaseUI {
	private static EaseUI instance = new EaseUI();

	public static EaseUI getInstance() {
		return instance;
	}

	public synchronized boolean init(Context context) {
		return true;
	}
}
