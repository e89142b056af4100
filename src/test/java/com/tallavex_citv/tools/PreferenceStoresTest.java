/*
 * Robolectric tests for the preference helpers. PrefsUtils writes and reads values by file and
 * key, and LoginHelper.isLoggedIn is expected to follow the login_flage value in the login file.
 * PreferenceStore stores mixed values and reads them back as strings, giving "" for a missing key.
 */
package com.tallavex_citv.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.prize.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {

	@Test
	public void loginFlagWrittenValueFirstIsReadAndLogoutClearsIt() {
		Context context = RuntimeEnvironment.getApplication();
		// A fresh application has no flag, so the check reports logged out.
		assertFalse(LoginHelper.isLoggedIn(context));
		// 登录：PrefsUtils.putString(ctx, 文件, 值, 键)
		PrefsUtils.putString(context, "login", "1", "login_flage");
		PrefsUtils.putString(context, "login", "t-1", "token");
		PrefsUtils.putString(context, "userinfo", "小王", "nickname");
		// The flag "1" alone makes the user count as logged in.
		assertTrue(LoginHelper.isLoggedIn(context));
		assertEquals("t-1", PrefsUtils.getString(context, "login", "token"));
		assertTrue(PrefsUtils.hasValue(context, "userinfo", "nickname"));
		// 退出登录写入 "0" 和 ""
		PrefsUtils.putString(context, "login", "0", "login_flage");
		PrefsUtils.putString(context, "userinfo", "", "nickname");
		// Writing "0" makes the check report logged out, and an empty nickname counts as having no
		// value.
		assertFalse(LoginHelper.isLoggedIn(context));
		assertFalse(PrefsUtils.hasValue(context, "userinfo", "nickname"));
		// A key never written reads as an empty string.
		assertEquals("", PrefsUtils.getString(context, "version", "version"));
	}

	@Test
	public void preferenceStoreReadsTokenAsStringAndEmptyWhenAbsent() {
		PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
		assertEquals("", store.getString("token"));
		store.put("token", "abc");
		// An int put in the store reads back as the string "7".
		store.put("area_id", 7);
		assertEquals("abc", store.getString("token"));
		assertEquals("7", store.getString("area_id"));
		store.remove("token");
		// After remove, get also yields an empty string.
		assertEquals("", store.get("token"));
	}
}
