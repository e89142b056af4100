/*
 * Exercises the home tab inside a fully set-up HomeActivity, with the area and coordinates stored
 * first. It checks the ad carousel and its dots, the pull-to-refresh header's labels, and the
 * clearing of the static WiFi views when a home activity is destroyed. It also checks switching
 * between child tabs, with a pull refreshing whichever child is shown. Data that arrives
 * asynchronously is waited for with Waits.await before any assertion on it.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.customview.ViewFlipper;
import com.example.palm_citv.HomeActivity;
import com.example.palm_city.R;

import app.prize.PreferenceStore;
import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private HomeActivity activity;
	private HomeFragment home;

	@Before
	public void homeTab() {
		// Stored before buildActivity, so the values are in place from the first lifecycle call.
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		store.put("area_id", "37");
		store.put("lat", "32.9908");
		store.put("lng", "112.5283");
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
	}

	/**
	 * Returns the first child fragment that isn't hidden, or null if all are hidden. The tab
	 * checks rely on exactly one child being visible.
	 */
	private Fragment shownChild() {
		for (Fragment child : home.getChildFragmentManager().getFragments()) {
			if (!child.isHidden()) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void carouselShowsTheAreasAdsAndItsDotFollows() throws Exception {
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.myviewflipper);
		Waits.await(() -> flipper.getChildCount() > 0);
		// Three ads and three dots are expected for this area. Each dot is a TextView whose colour
		// marks the current slide.
		assertEquals(3, flipper.getChildCount());
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.linear);
		assertEquals(3, dots.getChildCount());
		flipper.setDisplayedChild(1); // what showNext() does on a device (Robolectric's shadow goes round the override)
		// After moving to slide 1, dot 1 takes the highlight colour and dot 0 falls back to the
		// plain one.
		assertEquals(activity.getResources().getColor(R.color.chengshe), ((TextView) dots.getChildAt(1)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.huise), ((TextView) dots.getChildAt(0)).getCurrentTextColor());
	}

	// 下拉：按下、往下拖、松开
	private void pullDown() {
		View pull = activity.findViewById(R.id.mylinear);
		long time = SystemClock.uptimeMillis();
		// Sends nine events 20 ms apart: down at y=100, seven moves each 100 px lower, and up at
		// y=900, for a total drag of 800 px.
		for (int step = 0; step <= 8; step++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20,
					step == 0 ? MotionEvent.ACTION_DOWN : step == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 100 + step * 100, 0));
		}
	}

	@Test
	public void draggingBackAboveTheLineShowsPullAgain() {
		View pull = activity.findViewById(R.id.mylinear);
		TextView title = (TextView) pull.findViewById(R.id.pull_to_refresh_text);
		long time = SystemClock.uptimeMillis();
		// Drags down to y=800, where the header must say release, then comes back to y=100 before
		// lifting. Ending above the threshold must put the label back to pull rather than starting
		// a refresh.
		int[] ys = { 100, 200, 300, 400, 500, 600, 700, 800, 100, 100 };
		for (int step = 0; step < ys.length; step++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20,
					step == 0 ? MotionEvent.ACTION_DOWN : step == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[step], 0));
			if (step == 7) {
				assertEquals(activity.getString(R.string.pull_to_refresh_release_label), title.getText().toString());
			}
		}
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), title.getText().toString());
	}

	@Test
	public void destroyedHomeLetsGoOfItsWifiViews() {
		// Filled in by the home fragment of the activity built in homeTab.
		assertNotNull(HomeFragment.storeNameText);
		// The fields are static and shared, so destroying this second activity clears them even
		// though the first one is still alive. OrderParser then drops online-count responses.
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		assertNull(HomeFragment.storeNameText);
		assertNull(HomeFragment.wifiNumLayout);
	}

	@Test
	public void childTabsSwitchAndPullingDownRefreshesTheShownOne() throws Exception {
		// The flash-sale child is the one shown at start.
		assertTrue(shownChild() instanceof FlashSaleFragment);
		// tabs[i] and shown[i] pair up by index. The last tab leaves the WiFi list in view for the
		// pull below.
		int[] tabs = { R.id.shouye_huodong, R.id.shouye_fjpeople, R.id.shouye_redian };
		Class<?>[] shown = { NearbyActivityFragment.class, NearbyPeopleFragment.class, ArroundWifiFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			Waits.click(activity, tabs[i]);
			assertEquals(shown[i], shownChild().getClass());
		}
		ListView wifis = (ListView) activity.findViewById(R.id.wifilist);
		Waits.await(() -> wifis.getAdapter() != null);
		ListAdapter before = wifis.getAdapter();

		TextView title = (TextView) activity.findViewById(R.id.mylinear).findViewById(R.id.pull_to_refresh_text);
		pullDown();
		// The header switches to refreshing as soon as the finger lifts past the threshold.
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), title.getText().toString());
		Waits.await(() -> wifis.getAdapter() != before);
		assertNotSame(before, wifis.getAdapter());
		// Advances the main looper's clock by 3 seconds so that delayed work can run. By then the
		// header must read pull again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), title.getText().toString());

		// 活动页也随下拉重新加载
		Waits.click(activity, R.id.shouye_huodong);
		ListView events = (ListView) activity.findViewById(R.id.huodong_list);
		Waits.await(() -> events.getAdapter() != null);
		ListAdapter shownEvents = events.getAdapter();
		pullDown();
		// Pulling on the events tab must replace that list's adapter too, not just the WiFi one.
		Waits.await(() -> events.getAdapter() != shownEvents);
		assertNotSame(shownEvents, events.getAdapter());
	}
}
