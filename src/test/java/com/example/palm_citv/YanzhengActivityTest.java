/*
 * Opens HomeActivity, taps the wifi name to start YanzhengActivity, then drives its WebView
 * callbacks by hand: a redirect carrying sncode, then a page title. It checks the code saved in
 * prefs, the home tab's store name and online counts, that the count row shows, and that the
 * portal screen finishes after 3 s of looper time.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;

import app.fragment.HomeFragment;
import portal.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class YanzhengActivityTest {

	@Test
	public void portalLoginShowsTheShopsAndCitysOnlineCountsOnTheHomeTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The count row is gone before the portal step.
		assertEquals(View.GONE, home.findViewById(R.id.Rela_wifi_num).getVisibility());
		Waits.click(home, R.id.wifiname);
		YanzhengActivity portal = Robolectric.buildActivity(YanzhengActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		WebView page = (WebView) portal.findViewById(R.id.show);
		ShadowWebView web = shadowOf(page);
		assertEquals("http://portal.example/", web.getLastLoadedUrl());

		// 认证通过后门户转到带设备号的网址，页面标题到来时上报在线
		web.getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/success?gw_id=gw1&sncode=SN0001");
		web.getWebChromeClient().onReceivedTitle(page, "认证成功");
		// The sncode value from the redirect URL is stored under shangjia_bssid in prefs wzs.
		assertEquals("SN0001", PrefsUtils.getString(portal, "wzs", "shangjia_bssid"));
		Waits.await(() -> HomeFragment.storeNameText.getText().length() > 0);
		assertEquals("城南咖啡馆", HomeFragment.storeNameText.getText().toString());
		int store = Integer.parseInt(HomeFragment.storeNumText.getText().toString());
		// 全城 = 本店 + 另两家的种子在线人数（5 + 2）
		assertEquals(store + 7, Integer.parseInt(HomeFragment.cityNumText.getText().toString()));
		assertTrue(home.findViewById(R.id.Rela_wifi_num).isShown());

		// Three seconds of looper clock let the delayed finish run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(portal.isFinishing());
	}
}
