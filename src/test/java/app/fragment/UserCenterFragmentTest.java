/*
 * Robolectric test of the mine tab of HomeActivity while signed in and after signing out. ENTRIES
 * and SCREENS are parallel arrays: clicking the view at an index of ENTRIES should start the
 * activity at the same index of SCREENS, so both arrays must be changed together and kept the same
 * length. Sign-in goes through the real LoginActivity before the tab is built, so the tab is
 * expected to show the signed-in user.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.TextView;

import com.example.palm_citv.HomeActivity;
import com.example.palm_citv.MyCommentActivity;
import com.example.palm_citv.OrderListActivity;
import com.example.palm_city.R;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.MyCouponsActivity;
import com.tallavex.actvity.MyMessageActivity;
import com.tallavex.actvity.ReceivingAddresActivity;
import com.tallavex.actvity.SetActivity;
import com.tallavex.actvity.Shoucang_activity;
import com.tallavex.actvity.UserInfoActivity;

import app.prize.PreferenceStore;
import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

	private static final int[] ENTRIES = { R.id.vip_photo, R.id.vip_zhongxin_myorder, R.id.my_collect, R.id.home_pager04_coupon,
			R.id.my_msg, R.id.pagertools4_mypinglun, R.id.shouhuo_dizhi, R.id.vip_zhongxin_shezhi };
	private static final Class<?>[] SCREENS = { UserInfoActivity.class, OrderListActivity.class, Shoucang_activity.class,
			MyCouponsActivity.class, MyMessageActivity.class, MyCommentActivity.class, ReceivingAddresActivity.class, SetActivity.class };

	private static HomeActivity mineTab() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Waits.click(activity, R.id.mine);
		return activity;
	}

	/**
	 * Each call consumes one started intent; if the click starts nothing, getNextStartedActivity
	 * returns null and this throws NullPointerException.
	 */
	private static String opened(Activity activity, int id) {
		Waits.click(activity, id);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String name(Activity activity) {
		return ((TextView) activity.findViewById(R.id.vip_name)).getText().toString();
	}

	@Test
	public void signedInShowsTheUserAndOpensEachEntryAfterQuitLoginAgain() throws Exception {
		// Signs in through the real login screen with fixed credentials; the screen finishing is
		// what the test waits for as the sign of success.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.edit_username)).setText("13800000001");
		((TextView) login.findViewById(R.id.edit_password)).setText("123456");
		Waits.click(login, R.id.bt_login);
		Waits.await(login::isFinishing);

		HomeActivity activity = mineTab();
		assertEquals("小城", name(activity));
		for (int i = 0; i < ENTRIES.length; i++) {
			assertEquals(SCREENS[i].getName(), opened(activity, ENTRIES[i]));
		}

		// Quitting should toast a success message, reset the name label, store token and hx_name
		// as empty strings, and make every entry, plus the shake entry, open LoginActivity instead
		// of its own screen.
		assertEquals("账户退出成功!", Waits.toastAfter(() -> Waits.click(activity, R.id.quit)));
		assertEquals("立即登录", name(activity));
		assertEquals("", PreferenceStore.getInstance(activity).get("token"));
		assertEquals("", PreferenceStore.getInstance(activity).get("hx_name"));
		for (int id : ENTRIES) {
			assertEquals(LoginActivity.class.getName(), opened(activity, id));
		}
		assertEquals(LoginActivity.class.getName(), opened(activity, R.id.shake));
		// A second quit while already signed out should give a different toast.
		assertEquals("暂未登录,无需退出!", Waits.toastAfter(() -> Waits.click(activity, R.id.quit)));
	}
}
