/*
 * Holds the account name, scopes, a connected flag and a set of registered listeners in memory
 * only; no Google Play services connection is made, and the load, write and remove calls do
 * nothing.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

import entity.Person;
import model.Moment;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' Plus client engine (PlusClientImpl of a sign-in service that
 * can't be had here). It keeps the account, the scopes, the connection state and the registered
 * listeners; connecting succeeds at once. There is no Plus service behind it: there is no signed-in
 * person, and moments, people and images are neither written nor loaded.
 */
public class PlusClientImpl {
	private final String accountName;
	private final String[] scopes;
	private final Set<Object> listeners = new HashSet<Object>();
	private boolean connected;

	public PlusClientImpl(Context context, String packageName, String callingPackageName, String accountName,
			GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener, String[] visibleActions,
			String[] requestedPermissions, String[] scopes) {
		this.accountName = accountName;
		this.scopes = scopes;
		listeners.add(connectionCallbacks);
		listeners.add(connectionFailedListener);
	}

	public void connect() {
		// This stub becomes connected at once and tells no registered listener, unlike Google Play
		// services, which connects asynchronously and reports the result through
		// ConnectionCallbacks.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return false;
	}

	public void registerConnectionCallbacks(GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks) {
		listeners.add(connectionCallbacks);
	}

	public void registerConnectionFailedListener(
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		listeners.add(connectionFailedListener);
	}

	public boolean isConnectionCallbacksRegistered(GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks) {
		return listeners.contains(connectionCallbacks);
	}

	public boolean isConnectionFailedListenerRegistered(
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		return listeners.contains(connectionFailedListener);
	}

	public void unregisterConnectionCallbacks(GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks) {
		listeners.remove(connectionCallbacks);
	}

	public void unregisterConnectionFailedListener(
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		listeners.remove(connectionFailedListener);
	}

	public String getAccountName() {
		return accountName;
	}

	public Person getCurrentPerson() {
		return null;
	}

	public void k() {
	}

	public String[] getScopes() {
		return scopes;
	}

	// 撤销授权并断开
	public void revokeAccessAndDisconnect(PlusClient.OnAccessRevokedListener callback) {
		connected = false;
	}

	public void writeMoment(Moment moment) {
	}

	public void removeMoment(String momentId) {
	}

	public void loadMoments(PlusClient.OnMomentsLoadedListener callback, int count, String token, Uri uri, String type,
			String owner) {
	}

	public void loadPeople(PlusClient.OnPeopleLoadedListener callback, int collection, int order, int count,
			String token) {
	}

	public void loadPerson(PlusClient.OnPersonLoadedListener callback, String id) {
	}

	public void loadImage(PlusClient.OnImageLoadedListener callback, Uri uri, int size) {
	}

	public void a(PlusClient.g_2 callback, String id) {
	}
}
