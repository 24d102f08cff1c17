/*
 * Shared utilities for the two screens. It stores coordinates in the "weather_pref" preferences
 * from the network provider, from live location updates or by geocoding a place name. It also
 * turns OpenWeatherMap's raw numbers into display strings. Each instance uses its activity's
 * context for system services, toasts and the geocoder. Listeners registered by
 * requestLocationUpdate are kept in a list so that removeLocationUpdates can unregister them,
 * which SelectLocation does in onDestroy.
 */
package valtarix.com.todayweather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherHelper implements Serializable {

    public Activity activity;
    private Location location;
    public SharedPreferences prefs;
    public String country ="", iconUrl ="",placeName = "";
    /**
     * Each call to requestLocationUpdate that registers listeners adds them here alongside any
     * earlier ones.
     */
    private List<LocationListener> listeners = new ArrayList<>();

    public WeatherHelper(Activity activity){
        this.activity = activity;
        // Same file name as the activities use, so coordinates written here are the ones
        // WeatherDisplay reads.
        prefs  = this.activity.getSharedPreferences("weather_pref", Context.MODE_PRIVATE);
    }


    /**
     * Uses the network provider's cached fix if one exists. Otherwise it registers a listener on
     * every enabled provider with 0 ms and 0 m thresholds, so each new fix overwrites the stored
     * coordinates, until removeLocationUpdates removes these listeners.
     */
    public void requestLocationUpdate(){
        final LocationManager manager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider's cache is consulted here, whatever provider the calling
        // screen used.
        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lat", String.valueOf(location.getLatitude()));
            editor.putString("long",String.valueOf(location.getLongitude()));
            editor.commit();
        } else {
            // The true argument limits the list to enabled providers; with none enabled, nothing
            // is registered and the stored coordinates stay as they were.
            List<String> providersList = manager.getProviders(true);
            for (String provider : providersList) {

                // Permission cannot change inside the loop, so without either permission the
                // method returns before registering any listener.
                if (ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
                LocationListener listener =
                        new LocationListener() {
                                @Override
                                public void onStatusChanged(String provider, int status,Bundle extras) {
                                }
                                @Override
                                public void onProviderEnabled(String provider) {
                                }
                                @Override
                                public void onProviderDisabled(String provider) {
                                }
                                @Override
                                public void onLocationChanged(Location location) {
                                    if (location != null) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("lat", String.valueOf(location.getLatitude()));
                                        editor.putString("long",String.valueOf(location.getLongitude()));
                                        editor.commit();
                                    }
                                }
                        };
                listeners.add(listener);
                manager.requestLocationUpdates(provider, 0, 0, listener);
            }
        }
    }

    /** Removes every listener that requestLocationUpdate registered. */
    public void removeLocationUpdates(){
        LocationManager manager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener listener : listeners) {
            manager.removeUpdates(listener);
        }
        // Clearing lets a later call start from an empty list and makes a repeated removal do
        // nothing.
        listeners.clear();
    }


    public void showToast(String msg){
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes Unix seconds, multiplies by 1000 for Date's milliseconds and formats the result in the
     * device's default time zone. Example: "3600" is one hour after the epoch, shown as 01:00:00
     * in UTC. Text that does not parse as a number yields an empty string.
     */
    public String formatSunTime(String sun) {
        String formatedSun = "";
        try {
            long val = Long.valueOf(sun);
            Date d = new Date(val * 1000);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatedSun = formatter.format(d);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return formatedSun;
    }

    /**
     * Multiplies by 18/5, that is 3.6, turning metres per second into km/h with two decimals.
     * Example: "4.1" gives "14.76 km/h". Zero, negative or unparseable input yields an empty
     * string, and the decimal separator follows the default locale.
     */
    public String formatWindSpeed(String wind) {
        String formatedWind = "";
        try {
            float val = Float.valueOf(wind);
            if (val > 0) {
                float windInKph = (val * 18) / 5;
                formatedWind = String.format("%.2f", windInKph) + " km/h";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatedWind;
    }

    /**
     * Subtracts 273.15 from a Kelvin value and keeps two decimals. Example: "293.15" gives "20.00
     * ℃". A value at or below zero, or unparseable text, yields an empty string.
     */
    public String formatTemperature(String temp) {
        String formatedTemp = "";
        try {
            float val = Float.valueOf(temp);
            if (val > 0) {
                float temperatureInCelius = val - 273.15f;
                formatedTemp = String.format("%.2f", temperatureInCelius)
                        + " \u2103";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

        return formatedTemp;
    }

    /**
     * Geocoder runs synchronously on the calling thread, here the UI click handler. With no
     * results, get(0) throws and the catch empties "lat" and "long", so Next refuses the place.
     */
    public void geocodeAddress(String address) {
        // Stores the latitude and longitude of the first result for the place
        // name, if there is one.
        Geocoder coder = new Geocoder(activity);
        List<Address> geoResults;
        try {
            // Up to five matches are requested, but only the first is stored.
            geoResults = coder.getFromLocationName(address,5);
            Address addr = geoResults.get(0);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lat",String.valueOf(addr.getLatitude()));
            editor.putString("long",String.valueOf(addr.getLongitude()));
            editor.commit();
        } catch (Exception e) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lat","");
            editor.putString("long","");
            editor.commit();
        }
    }
}
