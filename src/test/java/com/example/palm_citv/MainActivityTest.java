/*
 * Covers the guide pager of MainActivity: its four pages, the radio-button dots that follow the
 * current page, and the click on the last page that opens WelcomeActivity. That click also
 * finishes the activity and stores true under "clear" in the "clear" preferences. The second test
 * shows that a start following an earlier one finishes at once and goes to WelcomeActivity.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.palm_city.R;
import com.tallavex.actvity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void guideDotsFollowThePagesAndTheLastPageOpensWelcome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		RadioGroup dots = (RadioGroup) activity.findViewById(R.id.rediogroup);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		pager.setCurrentItem(3);
		assertTrue(((RadioButton) dots.getChildAt(3)).isChecked());
		assertEquals(1, countChecked(dots));

		// Idles the looper so the pager lays out its pages, then clicks every child that has a
		// click listener. ViewPager child order does not follow page order, so the child holding
		// the last page cannot be picked by index.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				Waits.click(pager.getChildAt(i));
			}
		}
		assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("clear", Context.MODE_PRIVATE).getBoolean("clear", false));
	}

	@Test
	public void laterStartsGoStraightToWelcome() {
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Counts the checked dots. After a page change exactly one must be checked.
	 */
	private static int countChecked(RadioGroup group) {
		int checked = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			checked += ((RadioButton) group.getChildAt(i)).isChecked() ? 1 : 0;
		}
		return checked;
	}
}
