package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' client interface (GooglePlayServicesClient of the Plus
 * sign-in service): connect a(), disconnect d(), connected b(), connecting c(), and
 * register a / registered b / unregister c of the two listener types.
 */
public interface c_2 {
	void a();

	void a(a_2 connectionCallbacks);

	void a(b_2 connectionFailedListener);

	boolean b(a_2 connectionCallbacks);

	boolean b(b_2 connectionFailedListener);

	boolean b();

	boolean c();

	void c(a_2 connectionCallbacks);

	void c(b_2 connectionFailedListener);

	void d();

	// 连接回调（ConnectionCallbacks）
	interface a_2 {
	}

	// 连接失败监听（OnConnectionFailedListener）
	interface b_2 {
	}
}
