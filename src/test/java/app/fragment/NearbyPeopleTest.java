/*
 * Tests the nearby-people fragment with a fixed location stored before each test. Turning on
 * sharing while signed out goes to login, and a successful login turns the switch on and lists
 * people by distance. A cancelled login leaves the switch off and asks no more. Tapping a person
 * opens a chat with them, and a token the server rejects sends the user to login with no list
 * built. Hosting and waiting come from the sibling NearbyTest class, and sign-in from SignedIn.
 */
package app.fragment;

import static app.fragment.NearbyTest.await;
import static app.fragment.NearbyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.chat.EMChat;
import com.easemob.easeui.ui.EaseChatFragment;
import com.example.palm_city.R;
import com.tallavex.actvity.ChatEaseActivity;
import com.tallavex.actvity.LoginActivity;
import com.tallavex_citv.tools.PrefsUtils;

import app.prize.PreferenceStore;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleTest {

	/**
	 * The application context, used for the stored location, login flag and token.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void locate() {
		PreferenceStore.getInstance(context).put("lat", "32.9908");
		PreferenceStore.getInstance(context).put("lng", "112.5283");
	}

	private ListView listOnceLoaded(NearbyPeopleFragment fragment) throws InterruptedException {
		// A non-null adapter is the sign that the server's list has been applied; only then is the
		// list view looked up.
		await(() -> fragment.adapter != null);
		return (ListView) fragment.getView().findViewById(R.id.near_people_list);
	}

	/** nickname: distance of each row (others of the seeded users may have shared their location too) */
	private static Map<String, String> rows(ListView list) {
		// LinkedHashMap keeps adapter order, so the last key is the last row. A repeated nickname
		// would overwrite its earlier entry.
		Map<String, String> rows = new LinkedHashMap<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row straight from the adapter with no recycled view, so rows off screen
			// are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.put(text(row, R.id.fj_user_name), text(row, R.id.fj_user_juli));
		}
		return rows;
	}

	@Test
	public void switchSendsToLoginThenSharesMyLocationAndListsPeopleNearby() throws Exception {
		NearbyPeopleFragment fragment = new NearbyPeopleFragment();
		// Hosted by hand through an ActivityController instead of NearbyTest.host, so the test can
		// pause the activity, deliver the login result and resume it.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		CheckBox locationSwitch = (CheckBox) fragment.getView().findViewById(R.id.is_open_locbox);
		Waits.click(locationSwitch);
		// Tapping while signed out must not leave the box checked.
		assertFalse(locationSwitch.isChecked());
		Intent login = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// Pause, sign in, deliver RESULT_OK, then resume: the same order as a real return from the
		// login screen, where the result arrives while the activity is paused.
		host.pause();
		SignedIn.as(context, "13800000001", "123456");
		shadowOf(host.get()).receiveResult(login, Activity.RESULT_OK, null);
		host.resume();
		ListView list = listOnceLoaded(fragment);
		assertTrue(locationSwitch.isChecked());
		assertEquals(View.VISIBLE, list.getVisibility());
		Map<String, String> rows = rows(list);
		// Distances are shown in metres, with "0米" at the stored point itself. 远方 is absent, so
		// someone beyond the search range is left out. 李姐, the farthest of the three at 616 m,
		// must be the last row.
		assertEquals("0米", rows.get("小城"));
		assertEquals("292米", rows.get("小王"));
		assertEquals("616米", rows.get("李姐"));
		assertFalse(rows.containsKey("远方"));
		assertEquals("李姐", new ArrayList<>(rows.keySet()).get(rows.size() - 1));
	}

	@Test
	public void cancellingTheLoginLeavesTheSwitchOffAndAsksNoMore() throws Exception {
		NearbyPeopleFragment fragment = new NearbyPeopleFragment();
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		CheckBox locationSwitch = (CheckBox) fragment.getView().findViewById(R.id.is_open_locbox);
		Waits.click(locationSwitch);
		Intent login = shadowOf(host.get()).getNextStartedActivity();
		host.pause();
		shadowOf(host.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
		host.resume();
		// 请求一个接一个在后台跑：这个跑完时，之前发出的请求也已回到界面
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		await(() -> after.getStatus() == AsyncTask.Status.FINISHED);
		// After the cancel, no further login screen may have been started.
		assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
		assertFalse(locationSwitch.isChecked());
	}

	@Test
	public void tappingSomeoneOpensTheChatWithThem() throws Exception {
		// Signed in before the fragment is hosted, so its first load already lists people.
		SignedIn.as(context, "13800000002", "654321");
		NearbyPeopleFragment fragment = new NearbyPeopleFragment();
		FragmentActivity activity = NearbyTest.host(fragment);
		ListView list = listOnceLoaded(fragment);
		// Waits until the chat SDK reports a login before tapping a row.
		await(() -> EMChat.getInstance().isLoggedIn());
		assertTrue(EMChat.getInstance().isLoggedIn());

		// The row index is looked up by nickname because row order depends on distance.
		int wang = new ArrayList<>(rows(list).keySet()).indexOf("小王");
		Waits.clickItem(list, wang);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatEaseActivity.class.getName(), intent.getComponent().getClassName());
		ChatEaseActivity chat = Robolectric.buildActivity(ChatEaseActivity.class, intent).setup().get();
		assertEquals("hx13900000011", chat.getChatUserId());
		Fragment chatFragment = chat.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(chatFragment instanceof EaseChatFragment && chatFragment.isAdded());
		// The chat fragment must be attached and receive the tapped person's nickname as an
		// argument.
		assertEquals("小王", chatFragment.getArguments().getString("nickname"));
	}

	@Test
	public void tokenTheServerRejectsSendsToLogin() throws Exception {
		// Marks the user as logged in but with a token the server refuses, so the fragment's first
		// request is rejected.
		PrefsUtils.putString(context, "login", "1", "login_flage");
		PreferenceStore.getInstance(context).put("token", "expired");
		NearbyPeopleFragment fragment = new NearbyPeopleFragment();
		FragmentActivity activity = NearbyTest.host(fragment);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// No adapter is built from the rejected response.
		assertEquals(null, fragment.adapter);
	}
}
