/*
 * Tests the current-weather screen against the replacement server, with the default time zone set
 * to UTC so sun times compare as fixed strings. showWeatherAt stores lat, long and address, builds
 * the activity, and waits until the loading dialog closes, which it does on success and on failure
 * alike. The tests check the formatted views, a typed address replacing the place name, views left
 * empty after a failed request, the five-day row opening the forecast, and both screens' options
 * menus.
 */
package valtarix.com.todayweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherDisplayTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        // Frames run only as a test moves the clock, in every screen test alike (see SelectLocationTest).
        ShadowChoreographer.setPaused(true);
        // Sunrise and sunset are formatted in the default zone, and UTC makes the expected clock
        // strings hold on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("weather_pref", 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private WeatherDisplay showWeatherAt(String lat, String lon, String address) throws Exception {
        // commit() writes synchronously, so the values are in place before the activity reads
        // them.
        prefs.edit().putString("lat", lat).putString("long", lon).putString("address", address).commit();
        final WeatherDisplay activity = Robolectric.buildActivity(WeatherDisplay.class).setup().get();
        // The dialog closes on success and on failure, so this wait ends either way.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void showsTheCurrentWeatherOfTheStoredPlace() throws Exception {
        // An empty address leaves the place name to the server's city and country, joined by a
        // newline.
        final WeatherDisplay activity = showWeatherAt("12.9", "77.6", "");

        assertEquals("Bangalore\nIN", text(activity, R.id.tv_place));
        assertEquals("scattered clouds", text(activity, R.id.tv_description));
        assertEquals("26.85 \u2103", text(activity, R.id.tv_temprature));
        // Kelvin values go through the same conversion as in WeatherHelperTest (minus 273.15), so
        // 21.85 comes from 295 K and 30.00 from 303.15 K.
        assertEquals("21.85 \u2103", text(activity, R.id.tv_mintemp));
        assertEquals("30.00 \u2103", text(activity, R.id.tv_maxtemp));
        // 5 m/s times 3.6.
        assertEquals("18.00 km/h", text(activity, R.id.tv_windspeed));
        assertEquals("1012 hpa", text(activity, R.id.tv_presure));
        assertEquals("81%", text(activity, R.id.tv_humidity));
        // Rendered from Unix seconds in the UTC zone set above.
        assertEquals("00:50:00", text(activity, R.id.tv_sunrise));
        assertEquals("12:10:00", text(activity, R.id.tv_sunset));
        // The weather icon is checked under its own wait, because it may arrive after the texts.
        Await.until(() -> ((ImageView) activity.findViewById(R.id.weather_image)).getDrawable() != null);
    }

    @Test
    public void aTypedAddressNamesThePlace() throws Exception {
        WeatherDisplay activity = showWeatherAt("48.86", "2.35", "Paris, FR");
        // A non-empty stored address replaces the server's place name.
        assertEquals("Paris, FR", text(activity, R.id.tv_place));
        assertEquals("mist", text(activity, R.id.tv_description));
    }

    @Test
    public void aFailedRequestDismissesTheDialogAndLeavesTheViews() throws Exception {
        // Empty coordinates make the request fail. The dialog still closes, and the views keep
        // their empty text.
        WeatherDisplay activity = showWeatherAt("", "", "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(activity, R.id.tv_place));
        assertEquals("", text(activity, R.id.tv_temprature));
    }

    @Test
    public void theFiveDayRowOpensTheForecast() {
        // No wait for the server, so the row's click is checked before any data arrives.
        WeatherDisplay activity = Robolectric.buildActivity(WeatherDisplay.class).setup().get();
        activity.findViewById(R.id.rl_fiveday).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiveDayForcastActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bothOptionsMenusInflate() {
        // A RoboMenu records what each screen's onCreateOptionsMenu inflates, and both must
        // contain the settings item.
        Activity[] screens = {Robolectric.buildActivity(SelectLocation.class).setup().get(),
                Robolectric.buildActivity(WeatherDisplay.class).setup().get()};
        for (Activity screen : screens) {
            RoboMenu menu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(R.id.action_settings));
        }
    }
}
