/*
 * Covers resetting a password by SMS code, reached through the login screen's forgotten-password
 * link. openFromLogin checks that the link starts this screen and builds it from that same intent.
 * Each test then types a phone, asks for a code, reads it with ZhuceActivityTest.smsCode and
 * submits. The cases are a good reset that lets the new password sign in, a code asked for one
 * phone but used with another, and requests refused for an unregistered phone or with no network.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.click;
import static com.tallavex.actvity.Screens.clickForToast;
import static com.tallavex.actvity.Screens.type;
import static com.tallavex.actvity.ZhuceActivityTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.example.palm_city.R;

import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {

	private ForgetPassWordActivity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_passwd);
		// getNextStartedActivity hands back the intent the click started, and building the screen
		// from it gives the screen whatever extras login put in.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPassWordActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ForgetPassWordActivity.class, next).setup().get();
	}

	@Test
	public void resetsThePasswordBySmsCode() throws Exception {
		ForgetPassWordActivity activity = openFromLogin();
		type(activity, R.id.Phone, "13800000003");
		assertEquals("验证码已发送", clickForToast(activity, R.id.Get_verifyCode));
		type(activity, R.id.VerifyCode, smsCode(activity));
		type(activity, R.id.Password, "222222");
		type(activity, R.id.Repassword, "222222");
		assertEquals("密码已重置", clickForToast(activity, R.id.ensure));
		assertTrue(activity.isFinishing());
		// Signing in afresh with the new password checks that the reset took effect, not only that
		// the toast appeared.
		SignedIn.as(activity, "13800000003", "222222");
	}

	@Test
	public void theServerRefusesACodeSentToAnotherPhone() throws Exception {
		ForgetPassWordActivity activity = openFromLogin();
		type(activity, R.id.Phone, "13800000002");
		clickForToast(activity, R.id.Get_verifyCode);
		// The code was requested for the first number and the field is then changed before
		// submitting, so the screen must answer with the wrong-code message and stay open.
		type(activity, R.id.Phone, "13800000003");
		type(activity, R.id.VerifyCode, smsCode(activity));
		type(activity, R.id.Password, "333333");
		type(activity, R.id.Repassword, "333333");
		assertEquals("验证码有误", clickForToast(activity, R.id.ensure));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNetworkOrUnknownPhoneSendsNoCode() throws Exception {
		ForgetPassWordActivity activity = openFromLogin();
		Button getCode = activity.findViewById(R.id.Get_verifyCode);
		type(activity, R.id.Phone, "13700000000");
		assertEquals("该手机号未注册", clickForToast(activity, R.id.Get_verifyCode));
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the screen see no connection. It must say so,
		// leave the button on its idle label and produce no code, so smsCode gives null.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("没有网络", clickForToast(activity, R.id.Get_verifyCode));
		assertEquals("获取验证码", getCode.getText().toString());
		assertEquals(null, smsCode(activity));
	}
}
