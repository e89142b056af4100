/*
 * Tests the update check in settings. openWithVersion stores a version message and a download URL
 * in the version preferences, then builds SetActivity. When the message announces a new version,
 * tapping check starts DownloadServices, which is run by hand until it stops itself. It should
 * leave a finished notification, an install intent and a cached file with the same bytes as the
 * served one. When the message says the app is current no service starts, and a service pointed at
 * a missing file toasts a failure and offers nothing to install.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static com.tallavex.actvity.Screens.click;
import static com.tallavex.actvity.Screens.clickForToast;
import static com.tallavex.actvity.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.palm_city.R;
import com.plam1.service.DownloadServices;
import com.tallavex_citv.tools.PrefsUtils;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private SetActivity openWithVersion(String version) {
		// The argument order is file name, value, key, with the value before the key, as the
		// getString(app, "version", "versionurl") read later shows.
		PrefsUtils.putString(app, "version", version, "version");
		// The base URL comes from the system property named by PortalServer.BASE_URL_PROPERTY, and
		// the path is appended directly, so the property must end in a slash.
		PrefsUtils.putString(app, "version", System.getProperty(PortalServer.BASE_URL_PROPERTY) + "download/palmcity.apk",
				"versionurl");
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	private static void download(Intent start) throws Exception {
		// Robolectric does not run a started service by itself. buildService with the captured
		// intent, then create and startCommand(0, 1), deliver it, and the wait lasts until the
		// service stops itself or 10 seconds pass.
		DownloadServices service = Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1).get();
		await(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void checkForUpdateDownloadsThePackageWithItsNotificationThenOffersToInstall() throws Exception {
		SetActivity activity = openWithVersion("发现新版本V1.1");
		assertEquals("发现新版本V1.1", text(activity, R.id.version_tetx));
		click(activity, R.id.checkversion);
		// getNextStartedService returns the intent the click passed to startService without
		// running the service.
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadServices.class.getName(), start.getComponent().getClassName());
		download(start);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 carries its progress in a RemoteViews, and applying it inflates a real
		// view so the tv text can be read.
		TextView progress = shadowOf(notifications).getNotification(0).contentView.apply(app, null).findViewById(R.id.tv);
		assertEquals("下载完成", progress.getText().toString());
		// The install intent is read from the application's shadow, not the activity's, so it is
		// started through the application context.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(app.getCacheDir(), "download/palmcity.apk");
		try (InputStream in = new URL(PrefsUtils.getString(app, "version", "versionurl")).openStream()) {
			// The test fetches the same URL again and compares all bytes with the file cached
			// under download/palmcity.apk.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void latestVersionDownloadsNothingAndAMissingFileFails() throws Exception {
		SetActivity activity = openWithVersion("您已经是最新版本");
		assertEquals("你已经是最新版本,无需更新！", clickForToast(activity, R.id.checkversion));
		assertNull(shadowOf(activity).getNextStartedService());

		Intent start = new Intent(app, DownloadServices.class).putExtra("url",
				System.getProperty(PortalServer.BASE_URL_PROPERTY) + "download/missing.apk");
		download(start);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
