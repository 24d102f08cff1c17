/*
 * No getLocationSettingsStates, unlike Play services.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' LocationSettingsResult: the answer of a settings check. */
public final class LocationSettingsResult {

    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
