package model;

/**
 * Stand-in for a Google Play services Plus model type (a moment list), used only by com.google.android.gms.plus.PlusClient.
 */
public class MomentList {
}
