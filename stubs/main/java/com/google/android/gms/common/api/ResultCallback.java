/*
 * Unlike Play services, R need not implement Result.
 */
package com.google.android.gms.common.api;

/** Stand-in for Play services' ResultCallback: receives a PendingResult's result. */
public interface ResultCallback<R> {
    void onResult(R result);
}
