/*
 * Checks WeatherHelper's string formatters: Kelvin to Celsius, metres per second to km/h, and Unix
 * seconds to clock time, each with two decimals or HH:mm:ss. Zero, negative and non-numeric input
 * give an empty string wherever tested.
 */
package valtarix.com.todayweather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    /**
     * The helper takes an Activity that is built but never created, since setup() is not called.
     */
    private final WeatherHelper helper = new WeatherHelper(Robolectric.buildActivity(Activity.class).get());

    @Test
    public void temperatureIsKelvinToCelsiusAndBlankAtZeroOrBelow() {
        // 300 − 273.15 = 26.85, printed with two decimals and the ℃ sign.
        assertEquals("26.85 \u2103", helper.formatTemperature("300"));
        assertEquals("", helper.formatTemperature("0"));
        assertEquals("", helper.formatTemperature("-5"));
        assertEquals("", helper.formatTemperature("warm"));
    }

    @Test
    public void windIsMetresPerSecondToKmPerHourAndBlankWhenCalm() {
        // 5 × 3.6 = 18.00.
        assertEquals("18.00 km/h", helper.formatWindSpeed("5"));
        assertEquals("", helper.formatWindSpeed("0"));
        assertEquals("", helper.formatWindSpeed("-1"));
        assertEquals("", helper.formatWindSpeed("gusty"));
    }

    @Test
    public void sunTimeIsUnixSecondsAsClockTime() {
        // The clock time follows the default zone, so the zone is pinned to UTC for a fixed
        // expectation.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("00:50:00", helper.formatSunTime("1765846200"));
        assertEquals("", helper.formatSunTime("dawn"));
    }
}
