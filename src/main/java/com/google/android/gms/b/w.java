package com.google.android.gms.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A client connection made of two halves, d and e, whose callbacks are y and z. Each half is a
 * stand-in connection to the device's Play services, which no machine here has: it connects on
 * the main looper. Once both results are in, the client reports to its listeners.
 */
public final class w
{
  final Lock m = new ReentrantLock();
  final Half d = new Half(new y(this));
  final Half e = new Half(new z(this));
  /** d's result and e's result. */
  ConnectionResult j;
  ConnectionResult k;
  /** Set while a suspension is being handed from one half to the other. */
  boolean l;
  private Bundle hint;
  private final List<GoogleApiClient.ConnectionCallbacks> connectionCallbacks;
  private final List<GoogleApiClient.OnConnectionFailedListener> failedListeners;

  public w(List<GoogleApiClient.ConnectionCallbacks> connectionCallbacks,
      List<GoogleApiClient.OnConnectionFailedListener> failedListeners)
  {
    this.connectionCallbacks = connectionCallbacks;
    this.failedListeners = failedListeners;
  }

  public void connect()
  {
    this.d.connect();
    this.e.connect();
  }

  /** Merges a half's connection hint into the one that onConnected gets. */
  static void access$300(w client, Bundle paramBundle)
  {
    if (client.hint == null) {
      client.hint = paramBundle;
    } else if (paramBundle != null) {
      client.hint.putAll(paramBundle);
    }
  }

  void e()
  {
    if ((this.j == null) || (this.k == null)) {
      return;
    }
    if ((this.j.isSuccess()) && (this.k.isSuccess())) {
      for (GoogleApiClient.ConnectionCallbacks callbacks : this.connectionCallbacks) {
        callbacks.onConnected(this.hint);
      }
      return;
    }
    ConnectionResult failed = this.j.isSuccess() ? this.k : this.j;
    for (GoogleApiClient.OnConnectionFailedListener listener : this.failedListeners) {
      listener.onConnectionFailed(failed);
    }
  }

  void a(int paramInt, boolean paramBoolean)
  {
    for (GoogleApiClient.ConnectionCallbacks callbacks : this.connectionCallbacks) {
      callbacks.onConnectionSuspended(paramInt);
    }
  }

  /** One half: connects on the main looper and reports to its bt. */
  static final class Half
  {
    final bt callbacks;

    Half(bt paramCallbacks)
    {
      this.callbacks = paramCallbacks;
    }

    void connect()
    {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          callbacks.a(new Bundle());
        }
      });
    }

    /** Suspends this half. */
    void a(int paramInt)
    {
      this.callbacks.a(paramInt, false);
    }
  }
}
