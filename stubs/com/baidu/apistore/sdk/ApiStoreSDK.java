package com.baidu.apistore.sdk;

import android.content.Context;

/**
 * Stand-in for the Baidu ApiStore SDK (an outside web-service gateway).
 */
public class ApiStoreSDK {

	public static void init(Context appContext, String apiKey) {
	}
}
