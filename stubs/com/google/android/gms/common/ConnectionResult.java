package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (ConnectionResult of the Plus sign-in service).
 */
public class ConnectionResult {
}
