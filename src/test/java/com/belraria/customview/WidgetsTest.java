/*
 * Robolectric tests for custom widgets: the PullToRefreshView footer load, LoadingDialog
 * visibility switching and the ViewFlipper dot indicator. setUp inflates the joke list layout into
 * a plain activity, gives its list three rows and idles the looper before any touch is sent. pull
 * fakes a drag as a down, a 20 px move in the drag direction, the full move and an up, all stamped
 * with one time.
 */
package com.belraria.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;
	private PullToRefreshView refreshView;
	/**
	 * Counts footer callbacks; JUnit makes a new test instance for each test, so it starts at 0
	 * every time.
	 */
	private int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_jokemore);
		ListView list = (ListView) activity.findViewById(R.id.jokelist);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		refreshView = (PullToRefreshView) activity.findViewById(R.id.listviewPullToRefreshView);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pull(int distance) {
		long t = SystemClock.uptimeMillis();
		// The sign of distance sets the direction, negative meaning the finger moves up;
		// pull(-600) gives y values 300, 280 and -300.
		int[] ys = { 300, 300 + Integer.signum(distance) * 20, 300 + distance };
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
	}

	@Test
	public void footerLoadsOncePerPullUntilEachCompletionCall() {
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loads++;
			}
		});
		// A 30 px upward drag and a downward drag are expected not to load; of the two full upward
		// pulls only the first loads, because the footer stays busy until a completion call.
		pull(-30);
		pull(600);
		assertEquals(0, loads);
		pull(-600);
		pull(-600);
		assertEquals(1, loads);
		// Each of onRefreshComplete, stopLoadMore and onFooterRefreshComplete is expected to free
		// the footer for exactly one more load, which is why the count rises by one after each.
		refreshView.onRefreshComplete();
		pull(-600);
		assertEquals(2, loads);
		refreshView.stopLoadMore();
		pull(-600);
		assertEquals(3, loads);
		refreshView.onFooterRefreshComplete();
		pull(-600);
		assertEquals(4, loads);
	}

	@Test
	public void loadingDialogOfFreshInstancesShowsAndDismisses() {
		ImageView image = (ImageView) activity.findViewById(R.id.imageLoding);
		View loading = activity.findViewById(R.id.loaderwhite);
		// obtain, create and show are three ways in; showing should hide the content view and
		// reveal loaderwhite, and dismiss should undo both even on a different instance from the
		// one shown.
		LoadingDialog.obtain(activity, image, refreshView).show();
		assertEquals(View.GONE, refreshView.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		LoadingDialog.create(activity, image, refreshView).dismiss();
		assertEquals(View.VISIBLE, refreshView.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
		LoadingDialog.show(activity, image, refreshView);
		assertEquals(View.GONE, refreshView.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
	}

	@Test
	public void flipperMarksTheDotOfTheShownAd() {
		ViewFlipper flipper = new ViewFlipper(activity);
		TextView[] dots = { new TextView(activity), new TextView(activity) };
		ArrayList<HashMap<String, String>> ads = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < 2; i++) {
			HashMap<String, String> ad = new HashMap<String, String>();
			ad.put("thumb", "");
			ads.add(ad);
		}
		// Two ads with empty thumbs should give two flipper children, with the dot of the shown
		// child in chengshe and the rest in huise.
		flipper.setupDots(dots, ads);
		int on = activity.getResources().getColor(R.color.chengshe);
		int off = activity.getResources().getColor(R.color.huise);
		assertEquals(2, flipper.getChildCount());
		assertEquals(on, dots[0].getCurrentTextColor());
		assertEquals(off, dots[1].getCurrentTextColor());
		// 翻页（showNext）落到 setDisplayedChild；Robolectric 的影子类直接实现了 showNext，所以这里直接翻
		flipper.setDisplayedChild(1);
		assertEquals(off, dots[0].getCurrentTextColor());
		assertEquals(on, dots[1].getCurrentTextColor());
	}
}
