/*
 * Opens the life tab of HomeActivity and checks two paths. In the first, the third cell of the
 * first page's grid starts LifeServiceContentActivity for "开锁"; its WebView URL is fetched over
 * the network to confirm that the server serves that service's page. In the second, the fee tab
 * moves the pager to item 1, highlights its label and shows eight services in that page's grid.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.palm_citv.HomeActivity;
import com.example.palm_city.R;
import com.tallavex.actvity.LifeServiceContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {

	private HomeActivity lifeTab() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Waits.click(activity.findViewById(R.id.life));
		// Running the pending fragment transaction and idling the main looper lets the tab switch
		// and its posted work finish before any view is looked up.
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void serviceOpensItsPageFromTheServer() throws Exception {
		HomeActivity activity = lifeTab();
		// The grid comes from the pager's first child view; item 2 is its third cell.
		GridView grid = (GridView) ((ViewPager) activity.findViewById(R.id.life_viewpager)).getChildAt(0).findViewById(R.id.lifegridview);
		Waits.clickItem(grid, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LifeServiceContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("开锁", intent.getStringExtra("name"));

		LifeServiceContentActivity page = Robolectric.buildActivity(LifeServiceContentActivity.class, intent).setup().get();
		assertEquals("开锁", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// The shadow records the last URL given to the WebView; the page itself isn't rendered in
		// the test.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("Life/index/lists/cat_id/2/type/app"));
		// Fetches the same URL directly, and try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), "UTF-8");
			assertTrue(html, html.contains("<h3>开锁</h3>") && html.contains("110开锁"));
		}
	}

	@Test
	public void feeTabTurnsThePagerToTheFeeGrid() {
		HomeActivity activity = lifeTab();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.life_viewpager);
		Waits.click(activity.findViewById(R.id.life_payfee));
		shadowOf(Looper.getMainLooper()).idle();
		// The fee tab must select pager item 1 and give its label the main colour.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(activity.getResources().getColor(R.color.mian_color),
				((TextView) activity.findViewById(R.id.life_payfee_text)).getCurrentTextColor());
		assertEquals(8, ((GridView) pager.getChildAt(1).findViewById(R.id.lifegridview)).getAdapter().getCount());
	}
}
