/*
 * Callbacks through which each Half of w reports connecting, suspension or failure; Half.suspend
 * always passes false as the flag.
 */
package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** What one half of a w connection reports. */
interface bt
{
  void onConnectionSuspended(int cause, boolean paramBoolean);

  void onConnected(Bundle connectionHint);

  void onConnectionFailed(ConnectionResult result);
}
