/*
 * Robolectric test of AppListActivity and the AppInfoWebActivity it opens. After the list loads,
 * using the await borrowed from JokesTest, it expects six apps and opens the third; the captured
 * intent is replayed into the web page activity, which should show the app name and load the url
 * held in the clicked list item.
 */
package com.example.palm_citv;

import static com.example.palm_citv.JokesTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	@Test
	public void allRecommendedAppsThenOneAppsPage() throws Exception {
		AppListActivity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
		ListView list = apps.findViewById(R.id.applist);
		await(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("实时公交到站查询", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.app_describe)).getText().toString());

		Waits.clickItem(list, 2);
		Intent intent = shadowOf(apps).getNextStartedActivity();
		// The clicked item is read back so the loaded page url can be compared with its own url
		// value.
		HashMap app = (HashMap) list.getAdapter().getItem(2);
		assertEquals("掌上医院", intent.getStringExtra("appname"));
		AppInfoWebActivity page = Robolectric.buildActivity(AppInfoWebActivity.class, intent).setup().get();
		assertEquals("掌上医院", ((TextView) page.findViewById(R.id.appname)).getText().toString());
		assertEquals(app.get("url"), shadowOf((WebView) page.findViewById(R.id.appinfoweb)).getLastLoadedUrl());
	}
}
