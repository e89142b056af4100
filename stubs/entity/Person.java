package entity;

/**
 * Stand-in for a Google Play services Plus model type (a person), used only by com.google.android.gms.plus.PlusClient.
 */
public interface Person {
}
