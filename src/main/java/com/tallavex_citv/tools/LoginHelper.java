/*
 * Reads the login flag from the "login" preferences file, where only the value "1" counts as
 * logged in, and shows a login-required toast.
 */
package com.tallavex_citv.tools;

import android.content.Context;
import android.widget.Toast;

public class LoginHelper {

	// 登录时写入 login/login_flage = "1"，退出时写入 "0"
	public static boolean isLoggedIn(Context context) {
		return "1".equals(PrefsUtils.getString(context, "login", "login_flage"));
	}

	// 调用方自己打开登录界面，这里只做提示
	public static void showLoginRequired(Context context) {
		Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
	}
}
