package com.google.android.gms.internal;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.c_2;
import com.google.android.gms.plus.b_2;

import entity.LoadedItem;
import model.ClientListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' Plus client engine (PlusClientImpl of a sign-in service that
 * can't be had here). It keeps the account, the scopes, the connection state and the registered
 * listeners; connecting succeeds at once. There is no Plus service behind it: there is no signed-in
 * person, and moments, people and images are neither written nor loaded.
 */
public class dk_2 {
	private final String accountName;
	private final String[] scopes;
	private final Set<Object> listeners = new HashSet<Object>();
	private boolean connected;

	public dk_2(Context context, String packageName, String callingPackageName, String accountName,
			c_2.a_2 connectionCallbacks, c_2.b_2 connectionFailedListener, String[] visibleActions,
			String[] requestedPermissions, String[] scopes) {
		this.accountName = accountName;
		this.scopes = scopes;
		listeners.add(connectionCallbacks);
		listeners.add(connectionFailedListener);
	}

	public void a() {
		connected = true;
	}

	public void d() {
		connected = false;
	}

	public boolean b() {
		return connected;
	}

	public boolean c() {
		return false;
	}

	public void a(c_2.a_2 connectionCallbacks) {
		listeners.add(connectionCallbacks);
	}

	public void a(c_2.b_2 connectionFailedListener) {
		listeners.add(connectionFailedListener);
	}

	public boolean b(c_2.a_2 connectionCallbacks) {
		return listeners.contains(connectionCallbacks);
	}

	public boolean b(c_2.b_2 connectionFailedListener) {
		return listeners.contains(connectionFailedListener);
	}

	public void c(c_2.a_2 connectionCallbacks) {
		listeners.remove(connectionCallbacks);
	}

	public void c(c_2.b_2 connectionFailedListener) {
		listeners.remove(connectionFailedListener);
	}

	public String i() {
		return accountName;
	}

	public LoadedItem j() {
		return null;
	}

	public void k() {
	}

	public String[] t() {
		return scopes;
	}

	// 撤销授权并断开
	public void a(b_2.b_3 callback) {
		connected = false;
	}

	public void a(ClientListener moment) {
	}

	public void a(String momentId) {
	}

	public void a(b_2.c_2 callback, int count, String token, Uri uri, String type, String owner) {
	}

	public void a(b_2.d_2 callback, int collection, int order, int count, String token) {
	}

	public void a(b_2.e_2 callback, String id) {
	}

	public void a(b_2.f_2 callback, Uri uri, int size) {
	}

	public void a(b_2.g_2 callback, String id) {
	}
}
