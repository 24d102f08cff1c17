package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

final class z
  implements bt
{
  private w a;

  z(w paramClient)
  {
    this.a = paramClient;
  }

  @Override
  public final void a(int paramInt, boolean paramBoolean)
  {
    this.a.m.lock();
    try
    {
      // Pass the suspension on directly if already flagged, otherwise flag it and hand it to d
      if (this.a.l)
      {
        this.a.l = false;
        this.a.a(paramInt, paramBoolean);
        return;
      }
      this.a.l = true;
      this.a.d.a(paramInt);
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
      // Both result callbacks store into k and then call e() under the same lock.
      this.a.k = ConnectionResult.RESULT_SUCCESS;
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
      this.a.k = paramResult;
      this.a.e();
      return;
    }
    finally
    {
      this.a.m.unlock();
    }
  }
}
