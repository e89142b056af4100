package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener of location fixes (see LocationClient).
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
