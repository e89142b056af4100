/*
 * Robolectric tests for the profile screen, UserInfoActivity, and the screens it opens. Each test
 * first logs in through LoginActivity, then opens editors from the profile with the Screens
 * helpers and reads their toasts. The profile is re-read by pausing and resuming its controller,
 * which checks that nickname, sex and birthday are saved at the server, not only on the device.
 * The other tests cover the password change, the phone-binding code countdown, and an avatar
 * picked from the album being uploaded and then downloaded back.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static com.tallavex.actvity.Screens.click;
import static com.tallavex.actvity.Screens.clickForToast;
import static com.tallavex.actvity.Screens.open;
import static com.tallavex.actvity.Screens.text;
import static com.tallavex.actvity.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.DatePicker;

import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;

import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * Logs in through the real login screen and waits until it finishes, so the tests that call it
	 * run signed in as that phone.
	 */
	private static void logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_password, password);
		Waits.click(login.findViewById(R.id.bt_login));
		await(login::isFinishing);
	}

	/**
	 * Checks the three profile fields the editors change, in the text formats the profile shows.
	 */
	private static void assertProfile(Activity profile, String nickname, String sex, String birthday) {
		assertEquals(nickname, text(profile, R.id.nickname_text));
		assertEquals(sex, text(profile, R.id.sex_text));
		assertEquals(birthday, text(profile, R.id.Birthday_text));
	}

	@Test
	public void eachEditorSavesAtTheServerAndTheProfileShowsIt() throws Exception {
		logIn("13800000004", "444444");
		// The controller is kept so the test can pause and resume the same profile screen and make
		// it show fresh values.
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity profile = controller.get();
		assertProfile(profile, "小燕", "女", "1995-3-8");
		assertEquals("13800000004", text(profile, R.id.phonetext));

		// Each editor is opened by a click on its row in the profile and returns the new screen.
		SetNicknameActivity nickname = open(profile, R.id.Relanickname, SetNicknameActivity.class);
		type(nickname, R.id.nickname, "燕子");
		assertEquals("修改成功", clickForToast(nickname, R.id.bt_finish));
		SetSexActivity sex = open(profile, R.id.RelaSex, SetSexActivity.class);
		click(sex, R.id.isman);
		assertEquals("修改成功", clickForToast(sex, R.id.finish));
		SetBrithDayActivity birthday = open(profile, R.id.RelaBirthday, SetBrithDayActivity.class);
		((DatePicker) birthday.findViewById(R.id.new_act_date_picker)).updateDate(1996, 4, 6);
		// The DatePicker month argument counts from zero, so updateDate(1996, 4, 6) picks May and
		// the profile later shows 1996-5-6.
		assertEquals("修改成功", clickForToast(birthday, R.id.canserve));
		// Each editor closes itself after a successful save.
		assertTrue(nickname.isFinishing() && sex.isFinishing() && birthday.isFinishing());
		controller.pause().resume();
		assertProfile(profile, "燕子", "男", "1996-5-6");

		// saved unchanged, the sex stays; a new log in reads the server's values back
		SetSexActivity unchanged = open(profile, R.id.RelaSex, SetSexActivity.class);
		// Saving the sex editor without picking anything still reports success and must keep the
		// sex set before.
		assertEquals("修改成功", clickForToast(unchanged, R.id.finish));
		controller.pause().resume();
		assertEquals("男", text(profile, R.id.sex_text));
		// Clearing the local userinfo preferences means the values seen after the next log in can
		// only come from the server.
		profile.getSharedPreferences("userinfo", 0).edit().clear().commit();
		logIn("13800000004", "444444");
		controller.pause().resume();
		assertProfile(profile, "燕子", "男", "1996-5-6");
	}

	@Test
	public void changesThePasswordAndCountsDownOnceAPhoneCodeIsSent() throws Exception {
		logIn("13800000005", "555555");
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		ChangePasswordActivity password = open(profile, R.id.password_change, ChangePasswordActivity.class);
		type(password, R.id.oldpassword, "555555");
		type(password, R.id.newpassword, "565656");
		type(password, R.id.confirmpassword, "565657");
		// The two new password fields differ by one digit, so the change is refused before
		// anything is saved.
		assertEquals("两次输入的新密码不一样", clickForToast(password, R.id.ensure));
		type(password, R.id.confirmpassword, "565656");
		assertEquals("密码修改成功", clickForToast(password, R.id.ensure));
		assertTrue(password.isFinishing());
		// Signing in with the new password checks that the server really took the change.
		SignedIn.as(profile, "13800000005", "565656");

		BangdingActivity bind = open(profile, R.id.relaChangephone, BangdingActivity.class);
		Button sendCode = bind.findViewById(R.id.yanzheng);
		// A seven-digit number is rejected locally and the send button stays usable.
		type(bind, R.id.shoujinum_bd, "1390000");
		assertEquals("手机号格式错误", clickForToast(bind, R.id.yanzheng));
		assertTrue(sendCode.isClickable());
		type(bind, R.id.shoujinum_bd, "13900000055");
		assertEquals("验证码已发送", clickForToast(bind, R.id.yanzheng));
		// After a code is sent the button is disabled and shows a countdown text that starts with
		// the remaining-time prefix.
		assertFalse(sendCode.isClickable());
		assertTrue(sendCode.getText().toString().startsWith("剩余("));
	}

	@Test
	public void uploadsTheAvatarPickedFromTheAlbum() throws Exception {
		logIn("13800000004", "444444");
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(profile, R.id.touxiang);
		// The avatar tap opens a popup window; its album entry starts a pick activity for a
		// result.
		Waits.click(shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_album));
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// 空图片：服务器拒收，提示它的原因
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("empty", ".jpg"))));
		await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// A small non-empty image body, compared byte for byte after the round trip.
		byte[] photo = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), photo);
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// A successful upload stores the image URL under touxiang; reading it back proves the
		// server kept exactly the bytes that were sent.
		await(() -> PrefsUtils.hasValue(profile, "userinfo", "touxiang"));
		try (InputStream in = new URL(PrefsUtils.getString(profile, "userinfo", "touxiang")).openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
	}
}
