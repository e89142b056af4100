package com.google.android.gms.internal;

import java.util.Arrays;

/**
 * Stand-in for Google Play services' scope check: whether a scope is among the granted ones.
 */
public class ScopeCheck {
	public static boolean isGranted(String[] scopes, String scope) {
		return Arrays.asList(scopes).contains(scope);
	}
}
