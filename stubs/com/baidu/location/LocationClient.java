package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's client (a device that can't be had here).
 * start() reports one location to the registered listeners on the main thread, as the device
 * would after a fix: the one of the setting palmcity.location ("lat,lng,city"), by default
 * the centre of Nanyang (南阳市); a setting "lat,lng" gives a fix with no city (null), as the SDK
 * does when it finds no address.
 */
public class LocationClient {

	public static final String LOCATION_PROPERTY = "palmcity.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] parts = System.getProperty(LOCATION_PROPERTY, "32.990833,112.528308,南阳市").split(",", 3);
			BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : null);
			for (BDLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
