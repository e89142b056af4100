/*
 * Sends real requests from a Robolectric activity to the server at ApiUrls and checks what reaches
 * the handlers and that each progress dialog closes. Callbacks fill one-element arrays, and the
 * tests poll those arrays while running the main looper.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.loopj.android.http.RequestParams;

import app.api.ApiUrls;
import app.response.LoginResultParser;
import app.response.LoginUserHandler;
import http.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets a freshly resumed
	 * activity to use as the request context.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for at most 10 s and idles the main looper each round so posted
		// answers can run. On timeout it just returns, so a missing answer shows up later as a
		// failed assertion or a null.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Returns the map that LoginUserHandler passes to its listener for this token, or null if none
	 * arrives in time.
	 */
	private HashMap userInfo(String token) throws InterruptedException {
		// The result goes in an array slot because a lambda can only capture effectively final
		// locals.
		HashMap[] got = new HashMap[1];
		LoginUserHandler handler = new LoginUserHandler();
		handler.setListener(result -> got[0] = result);
		RequestParams params = new RequestParams();
		params.put("token", token);
		DialogRequestHelper.requestWithParamsAndDialog(activity, ApiUrls.userInfoUrl, params, handler);
		await(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void loginThenUserInfoReachTheirCallbacks() throws Exception {
		HashMap[] login = new HashMap[1];
		LoginResultParser parser = new LoginResultParser();
		parser.setCallback(result -> login[0] = result);
		RequestParams params = new RequestParams();
		params.put("username", "13800000002");
		params.put("password", "654321");
		params.put("type", "1");
		DialogRequestHelper.requestWithParamsAndDialog(activity, ApiUrls.checkLoginUrl, params, parser);
		await(() -> login[0] != null);
		assertEquals("1", login[0].get("code"));
		assertEquals("hx13800000002", login[0].get("hx_name"));

		// This request uses the token from the login answer, so a failed login also breaks it.
		HashMap user = userInfo((String) login[0].get("token"));
		assertEquals("1", user.get("code"));
		assertEquals("阿梅", user.get("nickname"));
		assertEquals("女", user.get("sex"));
		// The latest dialog is the one opened for user info, and it must be closed once that
		// answer has been handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void otherCodeSkipsTheUserFields() throws Exception {
		// An unknown token gets code -99 and a log-in message, and the handler must then add no
		// nickname.
		HashMap user = userInfo("no-such-token");
		assertEquals("-99", user.get("code"));
		assertEquals("请先登录", user.get("msg"));
		assertFalse(user.containsKey("nickname"));
	}

	@Test
	public void overlappingRequestsCloseBothProgressDialogs() throws Exception {
		// The baseline lets the wait below count only the four dialogs opened here.
		int before = ShadowDialog.getShownDialogs().size();
		ProgressRequestHelper.getWithCode(activity, ApiUrls.userInfoUrl, 0);
		ProgressRequestHelper.getWithCode(activity, ApiUrls.userInfoUrl, 0);
		// Four requests overlap, two through each helper, and each one must show and then close
		// its own dialog.
		for (int i = 0; i < 2; i++) {
			DialogRequestHelper.requestWithDialog(activity, ApiUrls.userInfoUrl, new http.BaseResponseHandler() {
				@Override
				public void onResponse(String response) {
				}
			});
		}
		await(() -> ShadowDialog.getShownDialogs().size() == before + 4
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(before + 4, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void failedRequestDismissesTheDialogAndGivesTheListenerNull() throws Exception {
		boolean[] parsed = new boolean[1];
		// The unknown path makes the request fail, yet the dialog must still close and onResponse
		// must never run.
		DialogRequestHelper.requestWithDialog(activity, ApiUrls.baseUrl + "no/such/path", new http.BaseResponseHandler() {
			@Override
			public void onResponse(String response) {
				parsed[0] = true;
			}
		});
		await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(ShadowDialog.getShownDialogs().contains(progress));
		assertFalse(progress.isShowing());
		assertFalse(parsed[0]);

		// The "none" sentinel tells "no callback yet" apart from a null answer.
		Object[] got = { "none" };
		// This runs the same failing path through HttpRequest with request code 3, and the
		// listener must receive null.
		new HttpRequest(activity, (response, code) -> got[0] = response, 3)
				.execute(ApiUrls.baseUrl + "no/such/path", null, List.of(new BasicNameValuePair("p", "1")));
		await(() -> !"none".equals(got[0]));
		assertNull(got[0]);
	}
}
