package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map search service's answer listener (called on the main thread).
 */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
