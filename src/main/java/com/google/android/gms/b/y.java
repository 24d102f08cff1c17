package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Unlike y, there is no k check; the first call always sets l and goes to d.a.
 */
final class y
  implements bt
{
  private w a;

  y(w paramClient)
  {
    this.a = paramClient;
  }

  @Override
  public final void a(int paramInt, boolean paramBoolean)
  {
    // Every callback here runs under a.m and releases it in finally, including on the early
    // return.
    this.a.m.lock();
    try
    {
      // Pass the suspension on directly if already flagged, or if k is missing or not a success
      if ((this.a.l) || (this.a.k == null) || (!this.a.k.isSuccess()))
      {
        this.a.l = false;
        this.a.a(paramInt, paramBoolean);
        return;
      }
      // Setting l means the next call takes the first branch, clears l and passes the suspension
      // on.
      this.a.l = true;
      this.a.e.a(paramInt);
      return;
    }
    finally
    {
      this.a.m.unlock();
    }
  }

  @Override
  public final void a(Bundle paramBundle)
  {
    this.a.m.lock();
    try
    {
      w.access$300(this.a, paramBundle);
      this.a.j = ConnectionResult.RESULT_SUCCESS;
      this.a.e();
      return;
    }
    finally
    {
      this.a.m.unlock();
    }
  }

  @Override
  public final void a(ConnectionResult paramResult)
  {
    this.a.m.lock();
    try
    {
      this.a.j = paramResult;
      this.a.e();
      return;
    }
    finally
    {
      this.a.m.unlock();
    }
  }
}
