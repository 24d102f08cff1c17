package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces the device's geocoder, which Robolectric leaves unshadowed for place names: answers
 * getFromLocationName from stubs/places.json, matching "Name, Country" or the name alone.
 * robolectric.properties puts it in force for every test.
 */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws Exception {
        // Matches must be exact apart from case, and only locality, country code and coordinates
        // are set, unlike the platform geocoder.
        List<Address> found = new ArrayList<Address>();
        for (JSONObject place : Places.all()) {
            if (found.size() < maxResults && (locationName.equalsIgnoreCase(Places.label(place))
                    || locationName.equalsIgnoreCase(place.getString("name")))) {
                Address address = new Address(Locale.getDefault());
                address.setLocality(place.getString("name"));
                address.setCountryCode(place.getString("country"));
                address.setLatitude(place.getDouble("lat"));
                address.setLongitude(place.getDouble("lon"));
                found.add(address);
            }
        }
        return found;
    }
}
