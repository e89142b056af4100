/*
 * Client for the Plus APIs that forwards most calls to a PlusClientImpl built in its constructor.
 * Builder gathers the context, connection callbacks, account name, scopes and visible actions.
 * build fills in a default account name when none is set and converts the scopes to an array.
 * Because the constructor is package-private, code outside this package obtains instances through
 * Builder. Connection management comes from GooglePlayServicesClient, and the nested listener
 * interfaces receive the results of the load calls together with a ConnectionResult.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.internal.dg_2;
import com.google.android.gms.internal.PlusClientImpl;
import com.google.android.gms.internal.ScopeCheck;

import entity.Person;
import entity.PersonList;
import model.Moment;
import model.MomentList;

import java.util.ArrayList;
import java.util.Arrays;

public class PlusClient
  implements GooglePlayServicesClient
{
  public static final String KEY_REQUEST_VISIBLE_ACTIONS = "request_visible_actions";
  final PlusClientImpl clientImpl;

  PlusClient(Context context, String packageName, String callingPackageName, String accountName, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener, String[] visibleActions, String[] requestedPermissions, String[] scopes)
  {
    // All nine arguments are passed straight to the implementation, which holds all of this
    // client's state.
    this.clientImpl = new PlusClientImpl(context, packageName, callingPackageName, accountName, connectionCallbacks, connectionFailedListener, visibleActions, requestedPermissions, scopes);
  }

  @Override
  public void connect()
  {
    // Connection state lives in clientImpl; isConnected and isConnecting read it back.
    this.clientImpl.connect();
  }

  @Override
  public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks)
  {
    this.clientImpl.registerConnectionCallbacks(connectionCallbacks);
  }

  public void writeMoment(Moment moment)
  {
    this.clientImpl.writeMoment(moment);
  }

  @Override
  public void registerConnectionFailedListener(OnConnectionFailedListener connectionFailedListener)
  {
    this.clientImpl.registerConnectionFailedListener(connectionFailedListener);
  }

  public void revokeAccessAndDisconnect(OnAccessRevokedListener callback)
  {
    this.clientImpl.revokeAccessAndDisconnect(callback);
  }

  /**
   * Shortcut that loads up to 20 moments for "me", with token, uri and type left null.
   */
  public void loadMoments(OnMomentsLoadedListener callback)
  {
    this.clientImpl.loadMoments(callback, 20, null, null, null, "me");
  }

  public void loadMoments(OnMomentsLoadedListener callback, int count, String token, Uri uri, String type, String owner)
  {
    // Full form; every argument is passed through unchanged.
    this.clientImpl.loadMoments(callback, count, token, uri, type, owner);
  }

  /**
   * Shortcut with order 0, count 100 and a null token.
   */
  public void loadPeople(OnPeopleLoadedListener callback, int collection)
  {
    this.clientImpl.loadPeople(callback, collection, 0, 100, null);
  }

  public void loadPeople(OnPeopleLoadedListener callback, int collection, int order, int count, String token)
  {
    this.clientImpl.loadPeople(callback, collection, order, count, token);
  }

  public void loadPerson(OnPersonLoadedListener callback, String id)
  {
    this.clientImpl.loadPerson(callback, id);
  }

  public void loadImage(OnImageLoadedListener callback, Uri uri, int size)
  {
    this.clientImpl.loadImage(callback, uri, size);
  }

  /**
   * Forwards the callback and id unchanged to the implementation's a.
   */
  public void a(g_2 callback, String id)
  {
    this.clientImpl.a(callback, id);
  }

  public boolean isScopeGranted(String scope)
  {
    // Checks the scope against the implementation's scope list through ScopeCheck.
    return ScopeCheck.isGranted(this.clientImpl.getScopes(), scope);
  }

  public void removeMoment(String momentId)
  {
    this.clientImpl.removeMoment(momentId);
  }

  @Override
  public boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks)
  {
    return this.clientImpl.isConnectionCallbacksRegistered(connectionCallbacks);
  }

  @Override
  public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener connectionFailedListener)
  {
    return this.clientImpl.isConnectionFailedListenerRegistered(connectionFailedListener);
  }

  @Override
  public boolean isConnected()
  {
    return this.clientImpl.isConnected();
  }

  @Override
  public boolean isConnecting()
  {
    return this.clientImpl.isConnecting();
  }

  @Override
  public void unregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks)
  {
    this.clientImpl.unregisterConnectionCallbacks(connectionCallbacks);
  }

  @Override
  public void unregisterConnectionFailedListener(OnConnectionFailedListener connectionFailedListener)
  {
    this.clientImpl.unregisterConnectionFailedListener(connectionFailedListener);
  }

  @Override
  public void disconnect()
  {
    this.clientImpl.disconnect();
  }

  public String getAccountName()
  {
    return this.clientImpl.getAccountName();
  }

  public Person getCurrentPerson()
  {
    return this.clientImpl.getCurrentPerson();
  }

  public void g()
  {
    this.clientImpl.k();
  }

  public static class Builder
  {
    private String accountName;
    private String[] visibleActions;
    private String[] requestedPermissions;
    private Context context;
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;
    /**
     * Ordered scope list; starts with the default login scope.
     */
    private ArrayList scopes;
    private String packageName;
    private String callingPackageName;

    public Builder(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener)
    {
      this.context = context;
      this.connectionCallbacks = connectionCallbacks;
      this.connectionFailedListener = connectionFailedListener;
      this.scopes = new ArrayList();
      // Both the package name and the calling package name come from the given context.
      this.packageName = this.context.getPackageName();
      this.callingPackageName = this.context.getPackageName();
      // This default scope is kept unless clearScopes or setScopes is called.
      this.scopes.add("https://www.googleapis.com/auth/plus.login");
    }

    public Builder clearScopes()
    {
      // Leaves the list empty, so build passes an empty scope array unless scopes are set
      // afterwards.
      this.scopes.clear();
      return this;
    }

    public Builder setAccountName(String accountName)
    {
      this.accountName = accountName;
      return this;
    }

    public Builder setScopes(String... scopes)
    {
      // Replaces rather than appends, so the default login scope is dropped unless it is passed
      // again.
      this.scopes.clear();
      this.scopes.addAll(Arrays.asList(scopes));
      return this;
    }

    public Builder setVisibleActions(String... visibleActions)
    {
      // The array is stored as given, not copied.
      this.visibleActions = visibleActions;
      return this;
    }

    public PlusClient build()
    {
      // Without setAccountName, the fixed default account name is used.
      if (this.accountName == null)
        this.accountName = "<<default account>>";
      // Converts the scopes to an array in list order; an empty list gives an empty array.
      String[] scopeArray = (String[])this.scopes.toArray(new String[this.scopes.size()]);
      // requestedPermissions has no setter in this Builder, so it is passed as null.
      return new PlusClient(this.context, this.packageName, this.callingPackageName, this.accountName, this.connectionCallbacks, this.connectionFailedListener, this.visibleActions, this.requestedPermissions, scopeArray);
    }
  }

  /**
   * These listener interfaces are what the load calls take; each receives a ConnectionResult
   * alongside its data.
   */
  public static interface OnImageLoadedListener
  {
    public void onImageLoaded(ConnectionResult result, ParcelFileDescriptor descriptor);
  }

  public static interface g_2
  {
    public void a(ConnectionResult result, dg_2 data);
  }

  public static interface OnAccessRevokedListener
  {
    public void onAccessRevoked(ConnectionResult result);
  }

  public static interface OnPersonLoadedListener
  {
    public void onPersonLoaded(ConnectionResult result, Person data);
  }

  public static interface OnPeopleLoadedListener
  {
    public void onPeopleLoaded(ConnectionResult result, PersonList data, String token);
  }

  public static interface OnMomentsLoadedListener
  {
    public void onMomentsLoaded(ConnectionResult result, MomentList data, String token, String value);
  }
}
