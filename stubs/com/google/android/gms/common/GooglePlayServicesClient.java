package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' client interface (GooglePlayServicesClient of the Plus
 * sign-in service): connect, disconnect, whether connected or connecting, and register /
 * whether registered / unregister for the two listener types.
 */
public interface GooglePlayServicesClient {
	void connect();

	void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks);

	void registerConnectionFailedListener(OnConnectionFailedListener connectionFailedListener);

	boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks);

	boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener connectionFailedListener);

	boolean isConnected();

	boolean isConnecting();

	void unregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks);

	void unregisterConnectionFailedListener(OnConnectionFailedListener connectionFailedListener);

	void disconnect();

	// 连接回调
	interface ConnectionCallbacks {
	}

	// 连接失败监听
	interface OnConnectionFailedListener {
	}
}
