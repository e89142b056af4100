package com.google.android.gms.internal;

import java.util.Arrays;

/**
 * Stand-in for Google Play services' scope check: whether a scope is among the granted ones.
 */
public class o_2 {
	public static boolean a(String[] scopes, String scope) {
		return Arrays.asList(scopes).contains(scope);
	}
}
