/*
 * Drives HomeActivity under Robolectric to check three things: its bottom tabs, its state after
 * recreation, and the top-bar buttons that start other activities. Each test builds a fresh
 * activity with setup(), taps views through Waits.click, and reads the outcome from one of three
 * places: the fragment manager, the text of the icon TextViews, or the shadow's next started
 * intent. The helpers text and next are the only code the tests share.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex.actvity.GiftBoxListActivity;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.SharkActivity;

import app.fragment.HomeFragment;
import app.fragment.LifeFragment;
import app.fragment.StrollFragment;
import app.fragment.UserCenterFragment;
import app.prize.PreferenceStore;
import portal.SignedIn;
import portal.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Reads a TextView's current text. The tab icons are checked by comparing this text with
	 * string resources, so an icon's up or down state is simply which string it holds.
	 */
	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each call sees only the
	 * activity started by its own click. If the click starts nothing, the result is null and
	 * getComponent fails.
	 */
	private static String next(HomeActivity activity, int id) {
		Waits.click(activity, id);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsSwitchTheirFragmentAndIconStates() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment) instanceof HomeFragment);
		assertEquals(activity.getString(R.string.firstpagerimgdown), text(activity, R.id.firstpagerimg));
		assertEquals(activity.getString(R.string.lifeup), text(activity, R.id.lifeimg));

		int[] tabs = { R.id.stroll, R.id.mine, R.id.life };
		Class<?>[] fragments = { StrollFragment.class, UserCenterFragment.class, LifeFragment.class };
		// For each tab, every fragment in the manager except the one of that tab's class must be
		// hidden, and exactly one counts as shown. For example, after tapping R.id.mine only the
		// UserCenterFragment is visible.
		for (int i = 0; i < tabs.length; i++) {
			Waits.click(activity, tabs[i]);
			int shown = 0;
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				shown += fragment.isHidden() ? 0 : 1;
				assertEquals(fragment.getClass() == fragments[i], !fragment.isHidden());
			}
			assertEquals(1, shown);
		}
		// The loop ends on the life tab, so these checks see that tab's state: the life icon is
		// down and its label is in the main colour, while the other three icons are up.
		assertTrue(activity.findViewById(R.id.life_viewpager).isShown());
		assertEquals(activity.getString(R.string.lifedown), text(activity, R.id.lifeimg));
		assertEquals(activity.getString(R.string.strollup), text(activity, R.id.strollimg));
		assertEquals(activity.getString(R.string.mineup), text(activity, R.id.mineimg));
		assertEquals(activity.getString(R.string.firstpagerimgup), text(activity, R.id.firstpagerimg));
		assertEquals(activity.getResources().getColor(R.color.mian_color), ((TextView) activity.findViewById(R.id.lifetext)).getCurrentTextColor());
	}

	@Test
	public void recreatedHomeHasOneFragmentShown() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Waits.click(controller.get(), R.id.stroll);
		// recreate() rebuilds the activity after the stroll tab was chosen. The result must hold a
		// single fragment, a visible HomeFragment.
		HomeActivity activity = controller.recreate().get();
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		assertEquals(1, fragments.size());
		assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(0).isVisible());
	}

	@Test
	public void topBarOpensGiftBoxWifiLoginAndShakeOnceSignedIn() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Without a token, the shake button leads to LoginActivity. After SignedIn.asFirstUser,
		// the same button opens SharkActivity.
		PreferenceStore.getInstance(activity).remove("token");
		assertEquals(GiftBoxListActivity.class.getName(), next(activity, R.id.gift_box));
		assertEquals(YanzhengActivity.class.getName(), next(activity, R.id.wifi));
		assertEquals(LoginActivity.class.getName(), next(activity, R.id.shake));
		SignedIn.asFirstUser(activity);
		assertEquals(SharkActivity.class.getName(), next(activity, R.id.shake));
	}
}
