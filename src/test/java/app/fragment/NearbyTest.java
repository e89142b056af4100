/*
 * Robolectric tests for the nearby screens: the activity list fragment, the Wi-Fi hotspot
 * fragment, the route planner it opens and the hotspot map. The @Before step writes a fixed
 * position and area id into the shared PreferenceStore, and the screens take their data from
 * there; some tests overwrite those keys before building their screen. Each fragment is placed in
 * a bare FragmentActivity by host, then await pumps the main looper until the loaded adapter or
 * map overlays appear. Started activities are only recorded by the shadow activity, so the route
 * and map screens are built by hand from the captured intent.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.palm_city.R;
import com.palmcity.baidumap.RoutePlanDemo;
import com.tallavex.actvity.ArroundDetailActivity;
import com.tallavex.actvity.WifiMapActivity;

import app.prize.PreferenceStore;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Before
	public void locateInArea37() {
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		store.put("lat", "32.9908");
		store.put("lng", "112.5283");
		store.put("area_id", "37");
	}

	/**
	 * Polls for up to 10 seconds: each round sleeps 20 ms so background work can progress, then
	 * idles the Robolectric main looper so posted callbacks run. The condition is checked before
	 * the first sleep, so an already true condition returns at once; at the deadline it returns
	 * silently and the following assertion reports the failure.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Builds and fully starts a plain FragmentActivity, adds the fragment into the content area
	 * and runs the pending transaction at once, so the fragment's view exists when this returns;
	 * the tests read fragment.contentView right afterwards.
	 */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
	 * has no such view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void activitiesOfTheAreaNearestFirstOpenTheirDetail() throws Exception {
		NearbyActivityFragment fragment = new NearbyActivityFragment();
		FragmentActivity activity = host(fragment);
		ListView list = (ListView) fragment.contentView.findViewById(R.id.huodong_list);
		// The test treats the appearance of an adapter as the end of loading; before that
		// getAdapter is null and the count below could not be read.
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is expected to be the nearest entry, 149 m away; passing a null convertView makes
		// the adapter inflate a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("城南咖啡馆", text(row, R.id.huodong_storename));
		assertEquals("149米", text(row, R.id.huodong_juli));
		assertEquals("全场8折", text(row, R.id.huodong_dazhe));

		// Clicking row 0 should start the detail screen carrying that activity's id and the same
		// distance string shown in the row.
		Waits.clickItem(list, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArroundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", detail.getStringExtra(ArroundDetailActivity.idKey));
		assertEquals("149米", detail.getStringExtra(ArroundDetailActivity.distanceKey));
	}

	@Test
	public void noActivitiesInTheAreaShowsTheNoDataImage() throws Exception {
		// Replaces the area 37 set in @Before with one for which no activities are expected.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("area_id", "99");
		NearbyActivityFragment fragment = new NearbyActivityFragment();
		host(fragment);
		View loading = fragment.contentView.findViewById(R.id.imageLoding);
		// The test waits for the list to be hidden, then expects the loading image to stay visible
		// with the nodata drawable, checked through the resource id the drawable was created from.
		await(() -> fragment.contentView.findViewById(R.id.huodong_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(R.drawable.nodata, shadowOf(((android.widget.ImageView) loading).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void wifiHotspotLeadsToARouteFromHere() throws Exception {
		ArroundWifiFragment fragment = new ArroundWifiFragment();
		FragmentActivity activity = host(fragment);
		ListView list = (ListView) fragment.contentView.findViewById(R.id.wifilist);
		await(() -> list.getAdapter() != null);
		// The header counts the hotspots of the area, two for area 37.
		assertEquals("2个免费WiFi", text(fragment.contentView, R.id.wifi_num));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("城南咖啡馆", text(row, R.id.storename));

		// Clicking a hotspot starts RoutePlanDemo; the captured intent is replayed into a real
		// instance so the planned route can be inspected.
		Waits.clickItem(list, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), intent.getComponent().getClassName());
		RoutePlanDemo route = Robolectric.buildActivity(RoutePlanDemo.class, intent).setup().get();
		// Idling lets the route result post its overlay and its toast before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<OverlayOptions> overlays = ((MapView) route.findViewById(R.id.map)).getMap().getOverlays();
		// Overlay 0 is expected to be the route polyline, starting at the stored position
		// (latitude 32.9908) and ending at the hotspot's longitude 112.5290.
		List<LatLng> points = ((PolylineOptions) overlays.get(0)).getPoints();
		assertEquals(32.9908, points.get(0).latitude, 1e-9);
		assertEquals(112.5290, points.get(points.size() - 1).longitude, 1e-9);
		assertEquals("步行全程149米，约3分钟", ShadowToast.getTextOfLatestToast());

		// Switching to driving keeps the same 149 m distance but the estimate drops from 3 minutes
		// on foot to 1 minute.
		Waits.click(route.findViewById(R.id.drive));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("驾车全程149米，约1分钟", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void routeToTheHotspotFromTheHotspotItselfFindsNone() throws Exception {
		// The stored position is set to the very point passed as extras A and L, so start and end
		// coincide and the planner is expected to report that no route was found.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("lat", "32.9920");
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("lng", "112.5290");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanDemo.class).putExtra("A", "32.9920").putExtra("L", "112.5290");
		Robolectric.buildActivity(RoutePlanDemo.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiMapMarksTheAreasHotspots() throws Exception {
		ArroundWifiFragment fragment = new ArroundWifiFragment();
		FragmentActivity activity = host(fragment);
		// The map entry of the hotspot fragment should start WifiMapActivity, which is then built
		// from that intent.
		Waits.click(fragment.contentView.findViewById(R.id.linearwifimap));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WifiMapActivity.class.getName(), intent.getComponent().getClassName());
		WifiMapActivity map = Robolectric.buildActivity(WifiMapActivity.class, intent).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.id_bmapView)).getMap();
		// Markers are added after loading; area 37 should give two, with index 1 being the farther
		// hotspot at latitude 32.9990.
		await(() -> !baiduMap.getOverlays().isEmpty());
		assertEquals(2, baiduMap.getOverlays().size());
		MarkerOptions far = (MarkerOptions) baiduMap.getOverlays().get(1);
		assertEquals("书香茶社", far.getTitle());
		assertEquals(32.9990, far.getPosition().latitude, 1e-9);

		// 换到另一个区再打开地图：只标出那里的热点
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("area_id", "38");
		// The same intent is reused for the second map, so the stored area_id is the only input
		// that differs between the two maps.
		BaiduMap other = ((MapView) Robolectric.buildActivity(WifiMapActivity.class, intent).setup().get().findViewById(R.id.id_bmapView)).getMap();
		await(() -> !other.getOverlays().isEmpty());
		assertEquals(1, other.getOverlays().size());
		assertEquals("新区快餐", ((MarkerOptions) other.getOverlays().get(0)).getTitle());
	}
}
