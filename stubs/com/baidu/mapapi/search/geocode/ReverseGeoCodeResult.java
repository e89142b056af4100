package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map search service's reverse-geocoding answer (the address of a point).
 * The app never asks for one; the type is here for OnGetGeoCoderResultListener.
 */
public class ReverseGeoCodeResult extends SearchResult {
	private String address;

	public String getAddress() {
		return address;
	}
}
