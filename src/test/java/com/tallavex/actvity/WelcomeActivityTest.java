/*
 * Robolectric tests for the start-up screen, WelcomeActivity, which takes a location fix, finds
 * the matching area, checks the app version and then opens HomeActivity. The welcome helper drives
 * the main looper until the next screen is started; the tests then read back what start-up stored
 * in PreferenceStore and PrefsUtils. A system property overrides the fix in some tests, and the
 * @After method clears it so it cannot leak into later tests. One test calls AreaListParser
 * directly with a refused answer.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.palm_citv.HomeActivity;
import com.tallavex_citv.tools.PrefsUtils;

import app.prize.PreferenceStore;
import app.response.AreaListParser;
import portal.PortalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** runs WelcomeActivity until it opens the next screen (bounded), returns that screen's intent */
	private Intent welcome() throws InterruptedException {
		// Start-up continues on other threads, so the loop below keeps idling the main looper to
		// deliver their results.
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		// Every 20 ms it runs the pending main-thread tasks and checks for a started screen,
		// giving up after 10 seconds; assertNotNull then fails the test instead of letting it
		// hang.
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		// Start-up must close itself after opening the next screen.
		assertTrue(activity.isFinishing());
		return next;
	}

	@After
	public void defaultLocation() {
		System.clearProperty("palmcity.location");
	}

	@Test
	public void locatesFindsTheAreaChecksTheVersionThenOpensHome() throws Exception {
		Intent next = welcome();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		PreferenceStore store = PreferenceStore.getInstance(context);
		// Without the property the default fix and city are used, which map to area 37.
		assertEquals("32.990833", store.getString("lat"));
		assertEquals("112.528308", store.getString("lng"));
		assertEquals("南阳市", store.getString("city"));
		assertEquals("37", store.getString("area_id"));
		assertEquals("南阳", PrefsUtils.getString(context, "mycity", "name"));
		assertEquals("您已经是最新版本", PrefsUtils.getString(context, "version", "version"));
		// The download URL is built on the test server's base address, so it is compared with
		// PortalServer.start() rather than a fixed host.
		assertEquals(PortalServer.start() + "download/palmcity.apk", PrefsUtils.getString(context, "version", "versionurl"));
	}

	@Test
	public void countyTownGetsItsOwnAreaAndAnOlderAppLearnsOfTheNewVersion() throws Exception {
		// The override is a comma-separated latitude, longitude and city name; this county town
		// has its own area, 39.
		System.setProperty("palmcity.location", "33.2567,113.0112,方城县");
		// Lowering the installed versionName below the server's version makes start-up store the
		// new-version notice.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		welcome();
		assertEquals("39", PreferenceStore.getInstance(context).getString("area_id"));
		assertEquals("方城县", PreferenceStore.getInstance(context).getString("city"));
		assertEquals("发现新版本V1.0", PrefsUtils.getString(context, "version", "version"));
	}

	@Test
	public void aRefusedAreaListStillReachesItsCaller() {
		// A one-element array lets the lambda hand its result back to the test.
		HashMap[] got = new HashMap[1];
		AreaListParser parser = new AreaListParser(1);
		parser.setCallback((type, result) -> got[0] = result);
		// Code "0" is a refusal, and data is an empty object instead of a list; the callback must
		// still get the message, with data as an empty list.
		parser.onResponse("{\"code\":\"0\",\"msg\":\"暂无区域\",\"data\":{}}");
		assertEquals("暂无区域", got[0].get("msg"));
		assertEquals(new ArrayList(), got[0].get("data"));
	}

	@Test
	public void aFixWithNoCityTakesTheFirstAreaAndOpensHome() throws Exception {
		// A fix with only two parts carries no city name, yet start-up must still pick an area and
		// reach home.
		System.setProperty("palmcity.location", "32.990833,112.528308");
		assertEquals(HomeActivity.class.getName(), welcome().getComponent().getClassName());
	}
}
