package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu Map SDK's map view (a native map renderer, which can't run here): an
 * empty view whose BaiduMap holds what the app puts on the map.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** releases the map engine's resources (none here); the app calls it when its screen is destroyed */
	public void onDestroy() {
	}
}
