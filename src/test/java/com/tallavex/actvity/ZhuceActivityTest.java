/*
 * Robolectric tests for the registration screen, Zhuce_Activity, opened from the login screen's
 * register button. Each test types a phone, asks for a code and reads the sent code through the
 * smsCode helper, which takes it from the screen's private sentCode field; then it fills the
 * passwords and submits. The toasts show the order in which checks run: phone format, password
 * match, code, then a phone already registered. The last test checks that a code is only good for
 * the phone it was sent to.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static com.tallavex.actvity.Screens.click;
import static com.tallavex.actvity.Screens.clickForToast;
import static com.tallavex.actvity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.example.palm_city.R;

import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class ZhuceActivityTest {

	/** the code the SMS would bring: the one the screen got from sendcode */
	static String smsCode(Object screen) throws Exception {
		// Reflection is needed because sentCode is private to the screen.
		Field code = screen.getClass().getDeclaredField("sentCode");
		code.setAccessible(true);
		return (String) code.get(screen);
	}

	/**
	 * Opens the screen the way a user does, through the login screen's register button, and builds
	 * it with the exact intent that button started.
	 */
	private Zhuce_Activity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.bt_Register);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Zhuce_Activity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Zhuce_Activity.class, next).setup().get();
	}

	@Test
	public void registersByPhoneCodeThenTheNewUserLogsIn() throws Exception {
		Zhuce_Activity activity = openFromLogin();
		type(activity, R.id.Phone, "13900000011");
		assertEquals("验证码已发送", clickForToast(activity, R.id.Get_verifyCode));
		// The code button is disabled after a successful send.
		assertFalse(activity.findViewById(R.id.Get_verifyCode).isClickable());
		type(activity, R.id.VerifyCode, smsCode(activity));
		type(activity, R.id.password, "abc123");
		type(activity, R.id.ConfirmPassword, "abc123");
		assertEquals("注册成功", clickForToast(activity, R.id.zhuce_but));
		assertTrue(activity.isFinishing());
		// Logging in with the new phone and password checks that the account exists at the server.
		SignedIn.as(activity, "13900000011", "abc123");
	}

	@Test
	public void wrongCodeMismatchOrTakenPhoneDoNotRegister() throws Exception {
		Zhuce_Activity activity = openFromLogin();
		type(activity, R.id.Phone, "1380000");
		// A seven-digit phone is refused before any code is sent.
		assertEquals("手机号格式错误", clickForToast(activity, R.id.Get_verifyCode));
		type(activity, R.id.Phone, "13800000001");
		// The existing phone still gets a code, so the later checks can reach the duplicate check.
		clickForToast(activity, R.id.Get_verifyCode);
		// The x prefix makes the typed code differ from the sent one.
		type(activity, R.id.VerifyCode, "x" + smsCode(activity));
		type(activity, R.id.password, "abc123");
		type(activity, R.id.ConfirmPassword, "abc124");
		// The password mismatch is reported first, even though the code is also wrong.
		assertEquals("两次密码不一致", clickForToast(activity, R.id.zhuce_but));
		type(activity, R.id.ConfirmPassword, "abc123");
		assertEquals("验证码有误", clickForToast(activity, R.id.zhuce_but));
		type(activity, R.id.VerifyCode, smsCode(activity));
		// With the right code the only remaining fault is that this phone is already registered.
		assertEquals("该手机号已注册", clickForToast(activity, R.id.zhuce_but));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theServerRefusesACodeSentToAnotherPhone() throws Exception {
		Zhuce_Activity activity = openFromLogin();
		type(activity, R.id.Phone, "13900000012");
		clickForToast(activity, R.id.Get_verifyCode);
		// The phone is changed after the code was sent to the first number, so the code no longer
		// matches the phone and registration is refused.
		type(activity, R.id.Phone, "13900000013");
		type(activity, R.id.VerifyCode, smsCode(activity));
		type(activity, R.id.password, "abc123");
		type(activity, R.id.ConfirmPassword, "abc123");
		assertEquals("验证码有误", clickForToast(activity, R.id.zhuce_but));
		assertFalse(activity.isFinishing());
	}
}
