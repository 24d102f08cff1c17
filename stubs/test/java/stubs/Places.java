package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The places that the replacement server and geocoder answer from, read from stubs/places.json:
 * each with name, country, lat, lon, sunrise and sunset, its current weather ("now") and a few
 * forecast entries, in the weather API's own shape and units.
 */
final class Places {

    private Places() {
    }

    static List<JSONObject> all() throws Exception {
        JSONArray places = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/places.json")),
                StandardCharsets.UTF_8));
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (int i = 0; i < places.length(); i++) {
            all.add(places.getJSONObject(i));
        }
        return all;
    }

    static String label(JSONObject place) throws Exception {
        return place.getString("name") + ", " + place.getString("country");
    }

    /**
     * The weather stub answers for this place at any distance; distance is a squared degree
     * difference, with longitude unscaled and unwrapped at 180°.
     */
    static JSONObject nearest(double lat, double lon) throws Exception {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject place : all()) {
            double dLat = place.getDouble("lat") - lat;
            double dLon = place.getDouble("lon") - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        return nearest;
    }
}
