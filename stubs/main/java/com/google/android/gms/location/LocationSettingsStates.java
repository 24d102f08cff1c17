package com.google.android.gms.location;

import android.content.Intent;

/**
 * Stand-in for Play services' LocationSettingsStates. The system settings screen that the
 * stand-in's resolution opens returns no states, so there is none to read.
 */
public final class LocationSettingsStates {

    public static LocationSettingsStates fromIntent(Intent intent) {
        return null;
    }
}
