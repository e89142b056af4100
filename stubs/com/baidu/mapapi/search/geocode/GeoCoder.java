package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map search service's geocoder (an online service that can't be had here).
 * It geocodes from its own small table: the city must be one of the table's (a trailing "市" may
 * follow its name); the answer is the longest place of that city named in the address, else the
 * city's centre (place ""). Like the service it answers later, on the main thread.
 */
public class GeoCoder {
	// 城市, 地名, 纬度, 经度
	private static final String[][] PLACES = {
		{ "南阳", "", "32.990", "112.528" },
		{ "南阳", "卧龙岗", "33.008", "112.505" },
		{ "南阳", "白河", "32.978", "112.547" },
		{ "郑州", "", "34.747", "113.625" },
		{ "郑州", "二七广场", "34.754", "113.672" },
		{ "北京", "", "39.905", "116.405" },
		{ "北京", "天安门", "39.909", "116.397" },
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final GeoCodeResult result = new GeoCodeResult(find(String.valueOf(option.city), String.valueOf(option.address)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	private static LatLng find(String city, String address) {
		String[] best = null;
		for (String[] place : PLACES) {
			boolean inCity = city.equals(place[0]) || city.equals(place[0] + "市");
			if (inCity && address.contains(place[1]) && (best == null || place[1].length() > best[1].length())) {
				best = place;
			}
		}
		return best == null ? null : new LatLng(Double.parseDouble(best[2]), Double.parseDouble(best[3]));
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
