package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Unlike y, there is no secondResult check; the first call always sets handingOnSuspension and
 * goes to first.suspend.
 */
final class z
  implements bt
{
  private w client;

  z(w client)
  {
    this.client = client;
  }

  @Override
  public final void onConnectionSuspended(int cause, boolean paramBoolean)
  {
    this.client.lock.lock();
    try
    {
      // Pass the suspension on directly if already flagged, otherwise flag it and hand it to first
      if (this.client.handingOnSuspension)
      {
        this.client.handingOnSuspension = false;
        this.client.reportSuspended(cause, paramBoolean);
        return;
      }
      this.client.handingOnSuspension = true;
      this.client.first.suspend(cause);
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
      // Both result callbacks store into secondResult and then call reportResults() under the
      // same lock.
      this.client.secondResult = ConnectionResult.RESULT_SUCCESS;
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
      this.client.secondResult = result;
      this.client.reportResults();
      return;
    }
    finally
    {
      this.client.lock.unlock();
    }
  }
}
