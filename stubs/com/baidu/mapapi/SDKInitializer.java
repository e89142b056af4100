package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's initializer (a native map engine that can't run here).
 */
public class SDKInitializer {

	/**
	 * Does nothing here, unlike the real initializer, which loads the native map engine before any
	 * MapView is made.
	 */
	public static void initialize(Context appContext) {
	}
}
