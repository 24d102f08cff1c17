package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * What one half of a w connection reports: a(int, boolean) suspended, a(Bundle) connected with its
 * hint, a(ConnectionResult) failed.
 */
interface bt
{
  void a(int paramInt, boolean paramBoolean);

  void a(Bundle paramBundle);

  void a(ConnectionResult paramResult);
}
