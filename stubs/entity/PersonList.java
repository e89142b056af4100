package entity;

/**
 * Stand-in for a Google Play services Plus model type (a people list), used only by com.google.android.gms.plus.PlusClient.
 */
public class PersonList {
}
