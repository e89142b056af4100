/*
 * Checks the hook order of BaseActivity, BaseHomeActivity and BaseFragment by subclassing each
 * with the activity_jokemore layout and recording hook calls in the static list calls. Each check
 * clears the list first, since it outlives every build and test. An entry views true shows the
 * layout was in place when the find-views hook ran.
 */
package com.palmcity.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.palm_citv.BaseActivity;
import com.example.palm_city.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasesTest {

	static final List<String> calls = new ArrayList<String>();

	// 子类先设布局再调 super.onCreate；数据要在监听之前准备好
	public static class ScreenActivity extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.activity_jokemore);
			super.onCreate(savedInstanceState);
		}

		public void initViews() {
			calls.add("views " + (findViewById(R.id.jokelist) != null));
		}

		public void initData() {
			calls.add("data");
		}

		public void bindListeners() {
			calls.add("listeners");
		}
	}

	/**
	 * Takes its layout from getLayoutId instead of setting it in onCreate; only views and data are
	 * expected, with no listeners hook.
	 */
	public static class HomeScreenActivity extends BaseHomeActivity {
		public int getLayoutId() {
			return R.layout.activity_jokemore;
		}

		public void findViews() {
			calls.add("views " + (findViewById(R.id.jokelist) != null));
		}

		public void initData() {
			calls.add("data");
		}
	}

	public static class PageFragment extends BaseFragment {
		public int getLayoutId() {
			return R.layout.activity_jokemore;
		}

		public void findViews() {
			calls.add("views " + (rootView.findViewById(R.id.jokelist) != null));
		}

		public void bindListeners() {
			calls.add("listeners");
		}

		public void setupViews() {
			calls.add("setup");
		}
	}

	@Test
	public void activityBasesRunHooksOnTheirLayoutInOrder() {
		calls.clear();
		Robolectric.buildActivity(ScreenActivity.class).setup();
		// Views first, then data, then listeners.
		assertEquals(Arrays.asList("views true", "data", "listeners"), calls);

		calls.clear();
		Robolectric.buildActivity(HomeScreenActivity.class).setup();
		assertEquals(Arrays.asList("views true", "data"), calls);
	}

	@Test
	public void fragmentBaseInflatesItsLayoutAndShowsIt() {
		calls.clear();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PageFragment fragment = new PageFragment();
		// The fragment goes into the activity's content frame; executePendingTransactions runs the
		// commit now, so the hooks have run before the assertion.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals(Arrays.asList("views true", "listeners", "setup"), calls);
		// The fragment's rootView is two levels above jokelist, so the list found in the activity
		// comes from the fragment's inflated layout.
		assertEquals(fragment.rootView, activity.findViewById(R.id.jokelist).getParent().getParent());
	}
}
