/*
 * Runs two Robolectric checks on simple demo screens. The first builds the Test activity and
 * checks that its WebView requested a start page and keeps followed links inside the same view.
 * The second fills TestMap's city and place fields, taps geocode and compares the toast with a
 * formatted latitude and longitude, or with the not-found text.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.example.palm_city.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.Waits;

// 这个包里有个界面就叫 Test，所以注解写全名
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

	@org.junit.Test
	public void webViewLoadsItsPageAndFollowsLinksInItself() {
		Test activity = Robolectric.buildActivity(Test.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		// Robolectric 只记下地址，不去取
		assertEquals("http://www.baidu.com", shadowOf(webView).getLastLoadedUrl());
		// A true return from shouldOverrideUrlLoading means the client handled the link itself,
		// and the next assertion shows it did this by loading that address into the same WebView.
		assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.baidu.com/more"));
		assertEquals("http://www.baidu.com/more", shadowOf(webView).getLastLoadedUrl());
	}

	@org.junit.Test
	public void geocodeButtonToastsTheTypedAddressPositionOrNotFound() {
		TestMap activity = Robolectric.buildActivity(TestMap.class).setup().get();
		activity.cityInput.setText("南阳");
		activity.geocodeKeyInput.setText("卧龙岗武侯祠");
		Waits.click(activity.findViewById(R.id.geocode));
		// The geocode answer only shows up after the main looper is drained; without idle() the
		// latest toast would still be empty or stale.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format("纬度：%f 经度：%f", 33.008, 112.505), ShadowToast.getTextOfLatestToast());
		// The place text is left as it was and only the city changes, so the second lookup is
		// expected to find nothing.
		activity.cityInput.setText("上海");
		Waits.click(activity.findViewById(R.id.geocode));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
	}
}
