/*
 * Robolectric test for WaimaiActivity, the takeaway shop list for the stored area_id. It pages
 * through the shops until the server has no more, then picks another area through three linked
 * lists in a popup, each level filled once the one above is chosen. The shop list is expected to
 * reload for the chosen street, and a grid tap opens StoreInfoActivity with the shop's id.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.await;
import static portal.Waits.click;
import static portal.Waits.inPopup;
import static portal.Waits.toastAfter;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_citv.StoreInfoActivity;
import com.example.palm_city.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prize.PreferenceStore;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class WaimaiActivityTest {

	/**
	 * Clicks a row and, when a next-level list is given, waits until that list's row count
	 * changes, since it is filled asynchronously from the choice; null is passed for the last
	 * level, which has nothing below it.
	 */
	private static void pick(ListView list, int position, ListView next) throws InterruptedException {
		int before = next == null ? 0 : next.getAdapter().getCount();
		Waits.clickItem(list, position);
		if (next != null) {
			await(() -> next.getAdapter().getCount() != before);
		}
	}

	@Test
	public void pagesTheAreasShopsThenAnotherAreasAndOpensAShop() throws Exception {
		// The area id is stored before the activity is built, because the first shop page is
		// loaded for it during setup.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("area_id", "37");
		WaimaiActivity activity = Robolectric.buildActivity(WaimaiActivity.class).setup().get();
		// Six shops on the first page and one more on the second: 7 in total, after which a
		// further refresh only shows the no-more-shops toast and adds nothing.
		await(() -> activity.shopList.size() == 6);
		activity.onFooterRefresh(activity.refreshListView);
		await(() -> activity.shopList.size() == 7);
		assertEquals("没有更多商家了", toastAfter(() -> activity.onFooterRefresh(activity.refreshListView)));
		assertEquals(7, activity.shopList.size());

		// 南阳 -> 宛城区 -> 新华路
		click(activity, R.id.linear_address);
		ListView cities = inPopup(R.id.province_listview), districts = inPopup(R.id.city_listview);
		// The city list is filled asynchronously, so the picks wait for all 13 rows first.
		await(() -> cities.getAdapter().getCount() == 13);
		pick(cities, 0, districts);
		pick(districts, 1, inPopup(R.id.county_listview));
		// Choosing the last level changes the area, reloads the shops to the 2 of that street and
		// puts its name in the address bar.
		pick(inPopup(R.id.county_listview), 0, null);
		await(() -> activity.shopList.size() == 2);
		assertEquals("新华路", ((TextView) activity.findViewById(R.id.txt_address)).getText().toString());
		assertEquals("新华路甜品", activity.shopList.get(0).get("shop_name"));

		Waits.clickItem(((GridView) activity.findViewById(R.id.wmgridview)), 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreInfoActivity.class.getName(), next.getComponent().getClassName());
		// Grid cell 1 is the shop whose id is 6.
		assertEquals("6", next.getStringExtra("shop_id"));
	}
}
