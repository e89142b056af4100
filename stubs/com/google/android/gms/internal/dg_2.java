package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services Plus data object (the one plus.b_2.g_2 receives).
 */
public class dg_2 {
}
