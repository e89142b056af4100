package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.palm_city.R;

import app.fragment.LifeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchTheirFragmentAndIconStates() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(activity.getString(R.string.firstpagerimgdown), text(activity, R.id.firstpagerimg));
		assertEquals(activity.getString(R.string.lifeup), text(activity, R.id.lifeimg));

		activity.findViewById(R.id.life).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment) instanceof LifeFragment);
		assertTrue(activity.findViewById(R.id.life_viewpager).isShown());
		assertEquals(activity.getString(R.string.lifedown), text(activity, R.id.lifeimg));
		assertEquals(activity.getString(R.string.firstpagerimgup), text(activity, R.id.firstpagerimg));
		assertEquals(activity.getResources().getColor(R.color.mian_color), ((TextView) activity.findViewById(R.id.lifetext)).getCurrentTextColor());
	}
}
