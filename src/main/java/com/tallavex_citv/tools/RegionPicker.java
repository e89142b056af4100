/*
 * Dialog with three NumberPickers for province, city and district, backed by a region tree parsed
 * once from the assets file and shared by all instances through a static list. Changing the
 * province refills the cities, which in turn refills the districts, so the lower pickers index
 * into the current parent's lists. setRegion preselects entries by name prefix, and show opens the
 * dialog. On OK, confirm passes the chosen names and then the whole tree to the listener.
 */
package com.tallavex_citv.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import region.City;
import region.District;
import region.Province;

/**
 * 省市区三级选择对话框。数据在 assets/region/regions.txt（行政区划代码 名称，缩进表示下一级）。
 * 点确定后先回调选中的名称，再回调全部省份（调用方用名称查出代码）。
 */
public class RegionPicker {

	public interface RegionSelectListener {
		void onRegionSelected(String province, String city, String area);

		void onRegionsLoaded(List<Province> provinces);
	}

	/**
	 * Loaded on the first construction and never reloaded afterwards.
	 */
	private static List<Province> provinces;

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker districtPicker;
	private AlertDialog dialog;
	private RegionSelectListener listener;

	public RegionPicker(Context context) {
		loadRegions(context);
		provincePicker = new NumberPicker(context);
		cityPicker = new NumberPicker(context);
		districtPicker = new NumberPicker(context);
		LinearLayout row = new LinearLayout(context);
		// Zero width with weight 1 gives each picker a third of the row, and one params object
		// serves all three pickers.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		row.addView(provincePicker, params);
		row.addView(cityPicker, params);
		row.addView(districtPicker, params);
		// At least one province is needed, because fillCities reads index 0 right after this.
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName();
		}
		fill(provincePicker, names);
		fillCities();
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCities();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillDistricts();
			}
		});
		dialog = new AlertDialog.Builder(context).setTitle("选择地区").setView(row)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						confirm();
					}
				}).setNegativeButton("取消", null).create();
	}

	private static synchronized void loadRegions(Context context) {
		// The check sits inside the synchronized method, so concurrent first constructions parse
		// the file only once.
		if (provinces != null) {
			return;
		}
		List<Province> list = new ArrayList<Province>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("region/regions.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				// The split is on the first space only, so names may contain spaces. Example: the
				// line "  X Y Z" becomes id X and name "Y Z". Each line needs a name after its
				// code.
				String[] parts = line.trim().split(" ", 2);
				// The indent sets the level: no leading space is a province, exactly one is a city
				// of the last province, and two or more is a district of the last city. A province
				// must therefore come before its cities, and a city before its districts.
				if (!line.startsWith(" ")) {
					list.add(new Province(parts[0], parts[1]));
				} else if (!line.startsWith("  ")) {
					Province province = list.get(list.size() - 1);
					province.getCities().add(new City(parts[0], parts[1]));
				} else {
					List<City> cities = list.get(list.size() - 1).getCities();
					cities.get(cities.size() - 1).getDistricts().add(new District(parts[0], parts[1]));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException, whatever was parsed up to that point becomes the tree.
		provinces = list;
	}

	private static void fill(NumberPicker picker, String[] names) {
		if (names.length == 0) {
			// An empty level shows one blank entry, so a minimum of 0 and a maximum of 0 stay
			// valid.
			names = new String[] { "" };
		}
		// The old names are cleared before the range changes; otherwise, widening the range while
		// a shorter names array is still set makes the picker index past the end of that array.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	private void fillCities() {
		// Resets the city picker to 0, and through fillDistricts the district picker as well.
		List<City> cities = provinces.get(provincePicker.getValue()).getCities();
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getName();
		}
		fill(cityPicker, names);
		fillDistricts();
	}

	private void fillDistricts() {
		List<District> districts = selectedCity().getDistricts();
		String[] names = new String[districts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = districts.get(i).getName();
		}
		fill(districtPicker, names);
	}

	private City selectedCity() {
		// The chosen province needs at least one city: a blank entry shown for an empty list still
		// has value 0, and get(0) on that list throws.
		return provinces.get(provincePicker.getValue()).getCities().get(cityPicker.getValue());
	}

	// 名称以给定文字开头即可（"河南" 对应 "河南省"）
	private static int indexOf(NumberPicker picker, String name) {
		// Returns the first entry that starts with name, or 0 when name is null or nothing
		// matches.
		String[] names = picker.getDisplayedValues();
		for (int i = 0; i < names.length; i++) {
			if (name != null && names[i].startsWith(name)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 设置默认选中的省、市、区县
	 */
	public void setRegion(String province, String city, String district) {
		// Order matters, because each fill resets the lower pickers to 0; each level is set before
		// the next level is filled.
		provincePicker.setValue(indexOf(provincePicker, province));
		fillCities();
		cityPicker.setValue(indexOf(cityPicker, city));
		fillDistricts();
		districtPicker.setValue(indexOf(districtPicker, district));
	}

	public void show() {
		dialog.show();
	}

	public void setSelectListener(RegionSelectListener listener) {
		this.listener = listener;
	}

	private void confirm() {
		if (listener == null) {
			return;
		}
		Province province = provinces.get(provincePicker.getValue());
		City city = selectedCity();
		List<District> districts = city.getDistricts();
		// A city with no districts gives an empty district name instead of an index into the blank
		// entry.
		String district = districts.isEmpty() ? "" : districts.get(districtPicker.getValue()).getName();
		listener.onRegionSelected(province.getName(), city.getName(), district);
		// Sent on every confirm, after onRegionSelected, so the listener can map the names back to
		// ids.
		listener.onRegionsLoaded(provinces);
	}
}
