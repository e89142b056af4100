/*
 * Robolectric tests for the stroll tab of HomeActivity, which shows weather, a shop grid, a joke
 * and an app grid, each with an exchange button, plus entries that open other screens. The @Before
 * step stores area 37 and a city name, builds the home activity, switches to the tab and waits
 * until content has loaded, so both tests start from filled views. Grid items are HashMaps read by
 * key through item, and started screens are read from the shadow activity's queue of intents.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.palm_citv.AppInfoWebActivity;
import com.example.palm_citv.HomeActivity;
import com.example.palm_citv.JokeDetailActivity;
import com.example.palm_citv.StoreInfoActivity;
import com.example.palm_city.R;
import com.tallavex.actvity.HotSearchActivity;
import com.tallavex.actvity.TuangouActivity;
import com.tallavex.actvity.WaimaiActivity;

import app.prize.PreferenceStore;
import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class StrollFragmentTest {

	private HomeActivity activity;
	private GridView shops, apps;
	private TextView joke;

	@Before
	public void strollTab() throws Exception {
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		store.put("area_id", "37");
		store.put("city", "南阳市");
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Waits.click(activity, R.id.stroll);
		shops = (GridView) activity.findViewById(R.id.seller_gridview);
		apps = (GridView) activity.findViewById(R.id.app_gridview);
		joke = (TextView) activity.findViewById(R.id.joke_content);
		// Both conditions must hold before tests run: the app grid needs its adapter and the
		// temperature label needs text.
		Waits.await(() -> apps.getAdapter() != null && text(R.id.temp_txt).length() > 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Adapter items are expected to be maps keyed by field name (name, shop_id, url); a missing
	 * key gives null, which would make the equality checks compare against null.
	 */
	private static Object item(GridView grid, int position, String key) {
		return ((HashMap) grid.getAdapter().getItem(position)).get(key);
	}

	@Test
	public void weatherShopsJokeAndAppsEachChangeOnTheirButton() throws Exception {
		assertEquals("天气：晴", text(R.id.weather_txt));
		assertEquals("18\u2103", text(R.id.temp_txt));
		assertEquals(4, shops.getAdapter().getCount());
		assertEquals(4, apps.getAdapter().getCount());
		String firstJoke = joke.getText().toString();

		// The old adapter is kept so the check can require a new adapter object after the shop
		// exchange, while the joke and app checks compare content instead.
		ListAdapter shopsBefore = shops.getAdapter();
		Waits.answered(() -> Waits.click(activity, R.id.seller_exchange));
		assertNotSame(shopsBefore, shops.getAdapter());
		Waits.answered(() -> Waits.click(activity, R.id.joke_exchange));
		assertNotEquals(firstJoke, joke.getText().toString());
		Object firstApp = item(apps, 0, "name");
		Waits.answered(() -> Waits.click(activity, R.id.app_exchange));
		assertNotEquals(firstApp, item(apps, 0, "name"));
	}

	@Test
	public void entriesOpenTheirScreens() {
		// Each pair is a clickable view id and the activity class it should start; every click is
		// followed right away by taking one intent off the queue, so a click that starts nothing
		// leaves null there and the test fails with NullPointerException.
		Object[][] entries = { { R.id.seach_edit, HotSearchActivity.class }, { R.id.seller_more, WaimaiActivity.class },
				{ R.id.stroll_tg, TuangouActivity.class } };
		for (Object[] entry : entries) {
			Waits.click(activity, (Integer) entry[0]);
			assertEquals(((Class) entry[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Shop 1's intent should carry that item's own shop_id, and below app 0's intent its own
		// url.
		Waits.clickItem(shops, 1);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(item(shops, 1, "shop_id"), shop.getStringExtra("shop_id"));
		Waits.click(joke);
		assertEquals(JokeDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Waits.clickItem(apps, 0);
		Intent app = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppInfoWebActivity.class.getName(), app.getComponent().getClassName());
		assertEquals(item(apps, 0, "url"), app.getStringExtra("url"));
	}
}
