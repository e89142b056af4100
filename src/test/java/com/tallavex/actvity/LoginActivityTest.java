/*
 * Drives the login screen. A good account finishes the screen and leaves several things in
 * preferences: the login flag, a token that PreferenceStore also holds, a chat name and the
 * profile fields. An empty password or a wrong one keeps the screen open with its message and
 * writes no token or flag.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static com.tallavex.actvity.Screens.clickForToast;
import static com.tallavex.actvity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;

import app.prize.PreferenceStore;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * JUnit makes a new instance of the class for each test method, so each test gets a freshly
	 * built login screen.
	 */
	private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

	@Test
	public void logsInThenSavesTokenAndProfile() throws Exception {
		type(activity, R.id.edit_username, "13800000001");
		type(activity, R.id.edit_password, "123456");
		Waits.click(activity.findViewById(R.id.bt_login));
		// await returns once the screen finishes or after 10 seconds, and in the latter case the
		// next assertion fails.
		await(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("1", PrefsUtils.getString(activity, "login", "login_flage"));
		String token = PrefsUtils.getString(activity, "login", "token");
		assertFalse(token.isEmpty());
		// The token under the "login" file must equal the one in PreferenceStore, so login has to
		// write both places.
		assertEquals(token, PreferenceStore.getInstance(activity).get("token"));
		// The chat name is "hx" followed by the phone used to log in.
		assertEquals("hx13800000001", PreferenceStore.getInstance(activity).get("hx_name"));
		assertEquals("小城", PrefsUtils.getString(activity, "userinfo", "nickname"));
		assertEquals("男", PrefsUtils.getString(activity, "userinfo", "sex"));
		assertEquals("1990-1-2", PrefsUtils.getString(activity, "userinfo", "birthday"));
		assertEquals("13800000001", PrefsUtils.getString(activity, "userinfo", "phone"));
	}

	@Test
	public void emptyFieldOrWrongPasswordKeepsTheScreenWithItsMessage() throws Exception {
		type(activity, R.id.edit_username, "13800000001");
		assertEquals("账号或者密码不能为空！！", clickForToast(activity, R.id.bt_login));
		type(activity, R.id.edit_password, "000000");
		assertEquals("用户名或密码错误", clickForToast(activity, R.id.bt_login));
		assertFalse(activity.isFinishing());
		// Both keys read back as empty strings, which shows that neither failed attempt saved a
		// token or flag.
		assertEquals("", PrefsUtils.getString(activity, "login", "token"));
		assertEquals("", PrefsUtils.getString(activity, "login", "login_flage"));
	}
}
