package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' location APIs, whose real library only talks to the Play services
 * app of a device. Both answer from the device's LocationManager.
 */
public final class LocationServices {

    public static final Api API = new Api();
    public static final SettingsCheck SettingsApi = new SettingsCheck();
    public static final FusedProvider FusedLocationApi = new FusedProvider();

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * High accuracy needs GPS on, any other request the network provider. A provider that is off
     * can be switched on in the system location settings; one the device lacks cannot.
     */
    public static final class SettingsCheck {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            int code = LocationSettingsStatusCodes.SUCCESS;
            // Only each request's priority is read; an empty list gives SUCCESS, and a missing
            // provider gives SETTINGS_CHANGE_UNAVAILABLE even after RESOLUTION_REQUIRED.
            for (LocationRequest locationRequest : request.requests) {
                String provider = locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                if (!manager.getAllProviders().contains(provider)) {
                    code = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
                    break;
                }
                if (!manager.isProviderEnabled(provider)) {
                    code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
                }
            }
            Intent resolution = code == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                    ? new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS) : null;
            return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(new Status(code, resolution)));
        }
    }

    /** The fused last location: the newest last-known fix of the enabled providers. */
    public static final class FusedProvider {
        /**
         * Never checks that the client is connected, as Play services' getLastLocation requires.
         */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
            return newest;
        }
    }
}
