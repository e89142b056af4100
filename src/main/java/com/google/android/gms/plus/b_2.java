package com.google.android.gms.plus;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.dg_2;
import com.google.android.gms.internal.dk_2;
import com.google.android.gms.internal.o_2;

import entity.LoadedItem;
import entity.LoadedItems;
import model.ClientListener;
import model.LoadedData;

import java.util.ArrayList;
import java.util.Arrays;

public class b_2
  implements com.google.android.gms.common.c_2
{
  public static final String a = "request_visible_actions";
  final dk_2 b;

  b_2(Context context, String packageName, String callingPackageName, String accountName, com.google.android.gms.common.c_2.a_2 connectionCallbacks, com.google.android.gms.common.c_2.b_2 connectionFailedListener, String[] visibleActions, String[] requestedPermissions, String[] scopes)
  {
    this.b = new dk_2(context, packageName, callingPackageName, accountName, connectionCallbacks, connectionFailedListener, visibleActions, requestedPermissions, scopes);
  }

  @Override
  public void a()
  {
    this.b.a();
  }

  @Override
  public void a(com.google.android.gms.common.c_2.a_2 connectionCallbacks)
  {
    this.b.a(connectionCallbacks);
  }

  public void a(ClientListener listener)
  {
    this.b.a(listener);
  }

  @Override
  public void a(com.google.android.gms.common.c_2.b_2 connectionFailedListener)
  {
    this.b.a(connectionFailedListener);
  }

  public void a(b_3 callback)
  {
    this.b.a(callback);
  }

  public void a(c_2 callback)
  {
    this.b.a(callback, 20, null, null, null, "me");
  }

  public void a(c_2 callback, int count, String token, Uri uri, String type, String owner)
  {
    this.b.a(callback, count, token, uri, type, owner);
  }

  public void a(d_2 callback, int collection)
  {
    this.b.a(callback, collection, 0, 100, null);
  }

  public void a(d_2 callback, int collection, int order, int count, String token)
  {
    this.b.a(callback, collection, order, count, token);
  }

  public void a(e_2 callback, String id)
  {
    this.b.a(callback, id);
  }

  public void a(f_2 callback, Uri uri, int size)
  {
    this.b.a(callback, uri, size);
  }

  public void a(g_2 callback, String id)
  {
    this.b.a(callback, id);
  }

  public boolean a(String scope)
  {
    return o_2.a(this.b.t(), scope);
  }

  public void b(String value)
  {
    this.b.a(value);
  }

  @Override
  public boolean b(com.google.android.gms.common.c_2.a_2 connectionCallbacks)
  {
    return this.b.b(connectionCallbacks);
  }

  @Override
  public boolean b(com.google.android.gms.common.c_2.b_2 connectionFailedListener)
  {
    return this.b.b(connectionFailedListener);
  }

  @Override
  public boolean b()
  {
    return this.b.b();
  }

  @Override
  public boolean c()
  {
    return this.b.c();
  }

  @Override
  public void c(com.google.android.gms.common.c_2.a_2 connectionCallbacks)
  {
    this.b.c(connectionCallbacks);
  }

  @Override
  public void c(com.google.android.gms.common.c_2.b_2 connectionFailedListener)
  {
    this.b.c(connectionFailedListener);
  }

  @Override
  public void d()
  {
    this.b.d();
  }

  public String e()
  {
    return this.b.i();
  }

  public LoadedItem f()
  {
    return this.b.j();
  }

  public void g()
  {
    this.b.k();
  }

  public static class a_2
  {
    private String b;
    private String[] f;
    private String[] g;
    private Context a;
    private com.google.android.gms.common.c_2.a_2 c;
    private com.google.android.gms.common.c_2.b_2 d;
    private ArrayList e;
    private String i;
    private String h;

    public a_2(Context context, com.google.android.gms.common.c_2.a_2 connectionCallbacks, com.google.android.gms.common.c_2.b_2 connectionFailedListener)
    {
      this.a = context;
      this.c = connectionCallbacks;
      this.d = connectionFailedListener;
      this.e = new ArrayList();
      this.i = this.a.getPackageName();
      this.h = this.a.getPackageName();
      this.e.add("https://www.googleapis.com/auth/plus.login");
    }

    public com.google.android.gms.plus.b_2.a_2 a()
    {
      this.e.clear();
      return this;
    }

    public com.google.android.gms.plus.b_2.a_2 a(String accountName)
    {
      this.b = accountName;
      return this;
    }

    public com.google.android.gms.plus.b_2.a_2 a(String... scopes)
    {
      this.e.clear();
      this.e.addAll(Arrays.asList(scopes));
      return this;
    }

    public com.google.android.gms.plus.b_2.a_2 b(String... visibleActions)
    {
      this.f = visibleActions;
      return this;
    }

    public com.google.android.gms.plus.b_2 b()
    {
      if (this.b == null)
        this.b = "<<default account>>";
      String[] scopeArray = (String[])this.e.toArray(new String[this.e.size()]);
      return new com.google.android.gms.plus.b_2(this.a, this.i, this.h, this.b, this.c, this.d, this.f, this.g, scopeArray);
    }
  }

  public static abstract interface f_2
  {
    public abstract void a(com.google.android.gms.common.b_2 result, ParcelFileDescriptor descriptor);
  }

  public static abstract interface g_2
  {
    public abstract void a(com.google.android.gms.common.b_2 result, dg_2 data);
  }

  public static abstract interface b_3
  {
    public abstract void a(com.google.android.gms.common.b_2 result);
  }

  public static abstract interface e_2
  {
    public abstract void a(com.google.android.gms.common.b_2 result, LoadedItem data);
  }

  public static abstract interface d_2
  {
    public abstract void a(com.google.android.gms.common.b_2 result, LoadedItems data, String token);
  }

  public static abstract interface c_2
  {
    public abstract void a(com.google.android.gms.common.b_2 result, LoadedData data, String token, String value);
  }
}
