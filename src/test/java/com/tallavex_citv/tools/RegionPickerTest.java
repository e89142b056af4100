/*
 * Robolectric test for RegionPicker, the province, city and district dialog. It preselects a
 * region, shows the dialog, sets a listener and confirms with the positive button. The listener is
 * expected to get the full names first and then the region list, which it searches by those names
 * for their codes, as the address screen does.
 */
package com.tallavex_citv.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import region.City;
import region.District;
import region.Province;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

	@Test
	public void confirmedNamesComeFirstThenRegionsThatGiveTheirCodes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> got = new ArrayList<String>();
		RegionPicker picker = new RegionPicker(activity);
		// The short names given here come back through the listener with their full suffixes.
		picker.setRegion("河南", "南阳", "卧龙区");
		picker.show();
		// The listener is set after show; only confirming the dialog calls it.
		picker.setSelectListener(new RegionPicker.RegionSelectListener() {
			public void onRegionSelected(String province, String city, String area) {
				got.add(province + " " + city + " " + area);
			}

			public void onRegionsLoaded(List<Province> provinces) {
				// 和地址页一样按名称查代码
				String[] names = got.get(0).split(" ");
				for (Province p : provinces) {
					for (City c : p.getCities()) {
						for (District d : c.getDistricts()) {
							if (p.getName().equals(names[0]) && c.getName().equals(names[1]) && d.getName().equals(names[2])) {
								got.add(p.getId() + " " + c.getId() + " " + d.getId());
							}
						}
					}
				}
			}
		});
		// Confirming the dialog reports the selection.
		Waits.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// Idling the main looper runs the queued work that delivers the loaded regions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("河南省 南阳市 卧龙区", got.get(0));
		// The second entry exists only if the name search found the codes for exactly that
		// district.
		assertEquals("410000 411300 411303", got.get(1));
	}
}
