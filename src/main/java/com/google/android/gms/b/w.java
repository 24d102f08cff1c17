/*
 * Joins two connection halves into one client for the registered listeners. connect() starts both
 * halves, and each Half later reports through its own bt callbacks. reportResults reads
 * firstResult and secondResult and does nothing until both are set. Then it sends onConnected with
 * the hint built by mergeHint if both succeeded, or the failing result otherwise. Suspensions
 * reach the listeners through reportSuspended, one call per listener.
 */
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
 * A client connection made of two halves, first and second, whose callbacks are y and z. Each
 * half is a stand-in connection to the device's Play services, which no machine here has: it
 * connects on the main looper. Once both results are in, the client reports to its listeners.
 */
public final class w
{
  final Lock lock = new ReentrantLock();
  final Half first = new Half(new y(this));
  final Half second = new Half(new z(this));
  /**
   * Each stays null until that half's outcome is known, and reportResults waits for both.
   */
  ConnectionResult firstResult;
  ConnectionResult secondResult;
  /** Set while a suspension is being handed from one half to the other. */
  boolean handingOnSuspension;
  /**
   * Null until a non-null hint is merged, so onConnected receives null if neither half gave one.
   */
  private Bundle hint;
  private final List<GoogleApiClient.ConnectionCallbacks> connectionCallbacks;
  private final List<GoogleApiClient.OnConnectionFailedListener> failedListeners;

  public w(List<GoogleApiClient.ConnectionCallbacks> connectionCallbacks,
      List<GoogleApiClient.OnConnectionFailedListener> failedListeners)
  {
    this.connectionCallbacks = connectionCallbacks;
    this.failedListeners = failedListeners;
  }

  /**
   * Neither half reports during this call. Each posts to the main looper, so listeners hear
   * nothing until that looper runs.
   */
  public void connect()
  {
    this.first.connect();
    this.second.connect();
  }

  /** Merges a half's connection hint into the one that onConnected gets. */
  static void mergeHint(w client, Bundle connectionHint)
  {
    // The first non-null bundle is kept itself, not copied, so later merges write into it. A null
    // arriving first leaves hint null, and the next non-null bundle is then taken whole.
    if (client.hint == null) {
      client.hint = connectionHint;
    } else if (connectionHint != null) {
      // putAll lets the later bundle win on shared keys: merging {from=first} and then
      // {from=second} leaves from=second.
      client.hint.putAll(connectionHint);
    }
  }

  void reportResults()
  {
    // Only a call made once both results are set reaches the listeners; an earlier call returns
    // here with no effect.
    if ((this.firstResult == null) || (this.secondResult == null)) {
      return;
    }
    if ((this.firstResult.isSuccess()) && (this.secondResult.isSuccess())) {
      for (GoogleApiClient.ConnectionCallbacks callbacks : this.connectionCallbacks) {
        callbacks.onConnected(this.hint);
      }
      return;
    }
    // If both failed, firstResult is the one reported. For example, first=7 with second=success
    // reports 7, first=success with second=7 reports 7, and two failures report first's.
    ConnectionResult failed = this.firstResult.isSuccess() ? this.secondResult : this.firstResult;
    for (GoogleApiClient.OnConnectionFailedListener listener : this.failedListeners) {
      listener.onConnectionFailed(failed);
    }
  }

  void reportSuspended(int cause, boolean paramBoolean)
  {
    // Each registered callback gets the cause, in list order.
    for (GoogleApiClient.ConnectionCallbacks callbacks : this.connectionCallbacks) {
      callbacks.onConnectionSuspended(cause);
    }
  }

  /** One half: connects on the main looper and reports to its bt. */
  static final class Half
  {
    /**
     * Everything this half reports goes here; the tests call it directly to simulate outcomes.
     */
    final bt callbacks;

    Half(bt callbacks)
    {
      this.callbacks = callbacks;
    }

    void connect()
    {
      // A fresh Handler per call. onConnected runs later on the main thread with an empty Bundle
      // as its hint, never during connect().
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          callbacks.onConnected(new Bundle());
        }
      });
    }

    void suspend(int cause)
    {
      // Reports synchronously on the caller's thread.
      this.callbacks.onConnectionSuspended(cause, false);
    }
  }
}
