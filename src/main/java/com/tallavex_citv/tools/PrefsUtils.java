/*
 * Thin SharedPreferences helpers in which each call names its own private file; a read of a
 * missing key returns "".
 */
package com.tallavex_citv.tools;

import android.content.Context;

/**
 * SharedPreferences读写，file为偏好文件名
 */
public class PrefsUtils {

	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	// 注意参数顺序：先值后键
	public static void putString(Context context, String file, String value, String key) {
		// commit writes synchronously, and its success result is discarded.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// 空字符串视为没有值（退出登录时写入的是""）
	public static boolean hasValue(Context context, String file, String key) {
		return !getString(context, file, key).equals("");
	}
}
