package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

final class y
  implements bt
{
  private w client;

  y(w client)
  {
    this.client = client;
  }

  @Override
  public final void onConnectionSuspended(int cause, boolean paramBoolean)
  {
    // Every callback here runs under client.lock and releases it in finally, including on the
    // early return.
    this.client.lock.lock();
    try
    {
      // Pass the suspension on directly if already flagged, or if secondResult is missing or not a
      // success
      if ((this.client.handingOnSuspension) || (this.client.secondResult == null) || (!this.client.secondResult.isSuccess()))
      {
        this.client.handingOnSuspension = false;
        this.client.reportSuspended(cause, paramBoolean);
        return;
      }
      // Setting handingOnSuspension means the next call takes the first branch, clears it and
      // passes the suspension on.
      this.client.handingOnSuspension = true;
      this.client.second.suspend(cause);
      return;
    }
    finally
    {
      this.client.lock.unlock();
    }
  }

  @Override
  public final void onConnected(Bundle connectionHint)
  {
    this.client.lock.lock();
    try
    {
      w.mergeHint(this.client, connectionHint);
      this.client.firstResult = ConnectionResult.RESULT_SUCCESS;
      this.client.reportResults();
      return;
    }
    finally
    {
      this.client.lock.unlock();
    }
  }

  @Override
  public final void onConnectionFailed(ConnectionResult result)
  {
    this.client.lock.lock();
    try
    {
      this.client.firstResult = result;
      this.client.reportResults();
      return;
    }
    finally
    {
      this.client.lock.unlock();
    }
  }
}
