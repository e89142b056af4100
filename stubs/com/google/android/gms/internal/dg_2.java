package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services Plus data object (the one plus.PlusClient.g_2 receives).
 */
public class dg_2 {
}
