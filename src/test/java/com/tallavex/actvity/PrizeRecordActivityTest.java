/*
 * Tests the prize record screen, which uses a pull-to-refresh list. For a signed-in user it shows
 * one record with its name and claimed status. A simulated downward drag starts a refresh that
 * installs a new adapter, and back closes the screen. With no token saved, the screen starts login
 * and finishes itself.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.prize.PreferenceStore;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class PrizeRecordActivityTest {

	@Test
	public void listsTheUsersPrizesAndRefreshesOnPull() throws Exception {
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		PrizeRecordActivity activity = Robolectric.buildActivity(PrizeRecordActivity.class).setup().get();
		PullToRefreshListView records = (PullToRefreshListView) activity.findViewById(R.id.prize_record_list);
		ListView list = records.getRefreshableView();
		await(() -> list.getAdapter() != null);
		ListAdapter first = list.getAdapter();
		// The pull-to-refresh list may add header or footer views, so these are subtracted from
		// getCount to leave only records, which here come to one.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Positions are offset the same way, so the first record sits just after the headers.
		View item = first.getView(list.getHeaderViewsCount(), null, list);
		assertEquals("卧龙书吧饮品一杯", ((TextView) item.findViewById(R.id.name)).getText().toString());
		assertEquals("已领取", ((TextView) item.findViewById(R.id.get_status)).getText().toString());

		// 手指按下后往下拉 600 像素再松开
		long down = SystemClock.uptimeMillis();
		// The gesture goes to the outer PullToRefreshListView, not the inner ListView. It presses
		// at y=100, moves in 10-pixel steps from 110 to 700 with event times down+y, and lifts at
		// 700 at down+800. The refresh must already be running right after the lift.
		records.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 700; y += 10) {
			records.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		records.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 100, 700, 0));
		assertTrue(records.isRefreshing());
		// This is an identity comparison, so the refresh has to install a new adapter rather than
		// refill the old one.
		await(() -> list.getAdapter() != first);
		assertFalse(records.isRefreshing());
		assertNotSame(first, list.getAdapter());

		Waits.click(activity.findViewById(R.id.linear_back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void notSignedInGoesToLogin() throws Exception {
		// With the token removed from PreferenceStore no user is signed in.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).remove("token");
		PrizeRecordActivity activity = Robolectric.buildActivity(PrizeRecordActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The intent is assigned inside the condition to keep the one that ended the wait, because
		// getNextStartedActivity removes it from the queue and a second call would not return it
		// again.
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
