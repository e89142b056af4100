/*
 * Checks the pull-to-refresh view of ListViewActivity by feeding it synthetic touch gestures. A
 * pull down must show the refreshing label in the header. A pull up at the end of the list must
 * show the refreshing label in the footer. After one second of looper time each label must be back
 * to its pull label, which shows that the activity's delayed runnables close them.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.palm_city.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {

	/**
	 * Sends four events: DOWN, a 20-pixel move in the pull direction, a move to the full distance,
	 * and UP there, all at x 10 with one timestamp. For example, distance -600 gives y values 300,
	 * 280, -300 and -300.
	 */
	private void pull(ListViewActivity activity, int distance) {
		long t = SystemClock.uptimeMillis();
		int[] ys = { 300, 300 + Integer.signum(distance) * 20, 300 + distance, 300 + distance };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			activity.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsUntilTheirRunnablesCloseThem() {
		ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class).setup().get();
		assertTrue(activity.listView.getCount() > 0);
		TextView header = (TextView) activity.refreshView.findViewById(R.id.pull_to_refresh_text);
		TextView footer = (TextView) activity.refreshView.findViewById(R.id.pull_to_load_text);
		pull(activity, 600);
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), header.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), header.getText().toString());

		// Selects the last row and lets layout run so the list sits at its bottom before the
		// upward pull.
		activity.listView.setSelection(activity.listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(activity, -600);
		assertEquals(activity.getString(R.string.pull_to_refresh_footer_refreshing_label), footer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.pull_to_refresh_footer_pull_label), footer.getText().toString());
	}
}
