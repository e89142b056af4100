package model;

/**
 * Stand-in for a Google Play services Plus model type (a moment), used only by com.google.android.gms.plus.PlusClient.
 */
public interface Moment {
}
