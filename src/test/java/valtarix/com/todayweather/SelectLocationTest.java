/*
 * Tests the location-choosing screen, started fresh by launch() for each test, against the
 * replacement server and a shadowed LocationManager. Typing three or more letters asks for
 * predictions. Picking a shown row geocodes it into the weather_pref prefs (lat, long, address).
 * The current-location radio stores a fix from the cached GPS location, from the network provider,
 * or from the next update, after the permission and location-settings flows. Next opens
 * WeatherDisplay only when a location is stored, and otherwise shows the ERROR toast and starts
 * nothing.
 */
package valtarix.com.todayweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {

    /**
     * Both location permissions, either granted to the shadow app or compared with what the screen
     * requests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The toast text the screen shows when Next is pressed with no stored location.
     */
    private static final String ERROR = "Error in find location ! please try again";

    private Application app;
    private SharedPreferences prefs;
    private ShadowLocationManager locations;
    private ActivityController<SelectLocation> controller;
    private SelectLocation activity;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        // The hint image pulses for ever: frames come only as a test moves the clock, so idle()
        // is not enough to run what is posted after a layout pass.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("weather_pref", 0);
        // The shadow lets tests set enabled providers, cached fixes and location on or off, before
        // or after launch.
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Starts the screen from the launcher's intent, as the manifest declares it. */
    private void launch() {
        // Resolved from the manifest's launcher entry, so the screen starts with the same intent
        // the launcher would send.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(SelectLocation.class, intent).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static Location fix(String provider, double lat, double lon) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Past the next frame, which the screen's layout pass holds the main looper for. */
    private void idle() {
        // 100 ms of looper time covers work posted to the main looper; unlike Await, it never
        // waits for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a row of the dropdown as it shows, that is through a list over the field's adapter. */
    private void pick(int position) {
        AutoCompleteTextView input = view(R.id.id_autocomplete);
        // This ListView is the parent the listener receives, so the row at position is read from
        // the field's current adapter, as a tap on the popup would read it.
        ListView shown = new ListView(activity);
        shown.setAdapter(input.getAdapter());
        input.getOnItemClickListener().onItemClick(shown, null, position, 0);
    }

    private static long volleyThreads() {
        // A started Volley RequestQueue runs its network dispatchers as NetworkDispatcher threads,
        // so this count shows queues being started and stopped.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private void assertNextOpensWeather() {
        view(R.id.btn_next).performClick();
        // getNextStartedActivity removes the intent it returns, so each call checks only what this
        // click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherDisplay.class.getName(), next.getComponent().getClassName());
    }

    private void assertNextRefused() {
        // Clears earlier starts so that a null below means this click started nothing.
        shadowOf(activity).clearNextStartedActivities();
        view(R.id.btn_next).performClick();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchShowsTodayAndClearsTheStoredChoice() throws Exception {
        // Launch must reset these old values to empty strings, not remove them: getString with a
        // null default returns "".
        prefs.edit().putString("lat", "1").putString("long", "2").putString("address", "Paris, FR").commit();
        launch();

        TextView date = view(R.id.tv_day_month);
        // The doubled quote in the pattern yields a literal apostrophe before the two-digit year.
        assertEquals(new SimpleDateFormat("EEE, MMM d, ''yy").format(new Date()), date.getText().toString());
        assertTrue(((RadioButton) view(R.id.radio_custom_location)).isChecked());
        assertTrue(view(R.id.id_autocomplete).isEnabled());
        assertEquals("", prefs.getString("lat", null));
        assertEquals("", prefs.getString("long", null));
        assertEquals("", prefs.getString("address", null));

        // The hint image's alpha dropping below 1 shows that the pulse is running.
        Await.until(() -> view(R.id.image1).getAlpha() < 1f);
        // Destroyed, the screen stops the pulse.
        controller.pause().stop().destroy();
        // Alpha is read after destroy and must be unchanged a second of looper time later; a
        // running pulse would move it.
        float alpha = view(R.id.image1).getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(alpha, view(R.id.image1).getAlpha(), 0f);
    }

    @Test
    public void typedPlaceIsGeocodedAndNextOpensWeather() throws Exception {
        launch();
        final AutoCompleteTextView input = view(R.id.id_autocomplete);
        // Three letters are enough to query, and the answer arrives on another thread, hence
        // Await.
        input.setText("lon");
        Await.until(() -> input.getAdapter() != null);
        ListAdapter predictions = input.getAdapter();
        // The server's answer for this text holds one prediction.
        assertEquals(1, predictions.getCount());
        assertEquals("London, GB", predictions.getItem(0));

        // Picking the row geocodes it and stores lat, long and the row's text as address.
        pick(0);
        assertEquals("51.51", prefs.getString("lat", ""));
        assertEquals("-0.13", prefs.getString("long", ""));
        assertEquals("London, GB", prefs.getString("address", ""));
        assertNextOpensWeather();

        // No fix for the current location: the typed place must not stand in for it.
        ((RadioButton) view(R.id.radio_current_location)).setChecked(true);
        idle();
        // Switching radios clears the address as well.
        assertEquals("", prefs.getString("address", ""));
        assertNextRefused();
    }

    @Test
    public void thePickedRowIsTheOneShownAndAnUnknownPlaceDropsTheOldFix() throws Exception {
        launch();
        final AutoCompleteTextView input = view(R.id.id_autocomplete);
        // Two predictions are given, with Paris second. Pa is too short to query, so typing it
        // only filters the shown list down to Paris, and pick(0) must store Paris, not Sparta at
        // index 0 of the full list.
        activity.parsePredictions("{\"predictions\":[{\"description\":\"Sparta, GR\"},{\"description\":\"Paris, FR\"}]}");
        input.setText("Pa");
        Await.until(() -> input.getAdapter().getCount() == 1);
        pick(0);
        assertEquals("Paris, FR", prefs.getString("address", ""));
        assertEquals("48.86", prefs.getString("lat", ""));

        // Sp filters the list to Sparta, a place the server does not know. The earlier Paris fix
        // must then be dropped, so lat becomes empty and Next refuses.
        input.setText("Sp");
        Await.until(() -> "Sparta, GR".equals(input.getAdapter().getItem(0)));
        pick(0);
        assertEquals("", prefs.getString("lat", ""));
        assertNextRefused();
    }

    @Test
    public void shortTextAsksNothingAndAnUnpickedPlaceIsRefused() throws Exception {
        launch();
        final AutoCompleteTextView input = view(R.id.id_autocomplete);
        input.setText("Pa");
        // A real pause gives any request that two letters might have started time to come back
        // before the adapter is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No adapter is set, because nothing was asked.
        assertNull(input.getAdapter());

        // Counted before the first query, so the final wait can tell that the screen's dispatchers
        // have stopped.
        long before = volleyThreads();
        input.setText("Par");
        Await.until(() -> input.getAdapter() != null);
        // Predictions alone do not allow Next; a row must be picked before a location is stored.
        assertNextRefused();

        // One queue serves every text change, and its threads stop with the screen.
        input.setText("Pari");
        input.setText("Paris");
        controller.pause().stop().destroy();
        // The wait passes only once the count is back to its earlier level, that is, once every
        // dispatcher started since has ended after destroy.
        Await.until(() -> volleyThreads() <= before);
    }

    @Test
    public void malformedOrEmptyPredictionsBlockNext() {
        launch();
        AutoCompleteTextView input = view(R.id.id_autocomplete);
        activity.parsePredictions("{\"predictions\":[{\"description\":\"Paris, FR\"}]}");
        // The adapter built from the valid answer. The bad answers below must leave this very
        // object in place.
        ListAdapter shown = input.getAdapter();
        input.setText("Pa");
        // lat is set by hand, so the refusals below show that a malformed or empty answer blocks
        // Next even when a value is stored.
        prefs.edit().putString("lat", "48.86").commit();

        activity.parsePredictions("<html>");
        assertSame(shown, input.getAdapter());
        assertNextRefused();
        activity.parsePredictions("{\"predictions\":[]}");
        assertSame(shown, input.getAdapter());
        assertNextRefused();
    }

    @Test
    public void currentLocationStoresTheCachedGpsFix() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A GPS fix cached before launch is what the current-location choice must store.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 12.97, 77.59));
        launch();

        ((RadioButton) view(R.id.radio_current_location)).setChecked(true);
        // Choosing current location disables the text field and stores the fix at once, with no
        // looper turn needed.
        assertFalse(view(R.id.id_autocomplete).isEnabled());
        assertEquals("12.97", prefs.getString("lat", ""));
        assertEquals("77.59", prefs.getString("long", ""));
        assertNextOpensWeather();

        // Pausing and resuming must keep the stored fix, so Next still opens the weather screen.
        controller.pause().resume();
        assertNextOpensWeather();
        ((RadioButton) view(R.id.radio_custom_location)).setChecked(true);
        // Going back to a custom place clears the stored coordinates.
        assertEquals("", prefs.getString("lat", ""));
    }

    @Test
    public void currentLocationWithoutGpsFixStoresTheFusedFix() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // There is no GPS fix, and only the network provider is enabled, with a cached fix. The
        // screen stores that fix after a looper turn, hence idle().
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 48.86, 2.35));
        launch();

        ((RadioButton) view(R.id.radio_current_location)).setChecked(true);
        idle();
        assertEquals("48.86", prefs.getString("lat", ""));
        assertEquals("2.35", prefs.getString("long", ""));
    }

    @Test
    public void locationOffAtLaunchOpensSettingsAndTakesTheFusedFixOnOk() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With location off at launch, the screen starts the location settings for a result
        // instead of reading a fix.
        locations.setLocationEnabled(false);
        launch();

        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        // receiveResult below sends the settings outcome back under this request code.
        assertEquals(1, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // Cancelling leaves no fix stored.
        screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", prefs.getString("lat", ""));

        locations.setLocationEnabled(true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40.71, -74.01));
        // RESULT_OK, with location now on and a GPS fix cached, stores that fix straight away.
        screen.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("40.71", prefs.getString("lat", ""));
        // The fix must survive a pause and resume, and choosing current location afterwards keeps
        // it.
        controller.pause().resume();

        ((RadioButton) view(R.id.radio_current_location)).setChecked(true);
        assertEquals("40.71", prefs.getString("lat", ""));
        assertEquals("-74.01", prefs.getString("long", ""));
        assertNextOpensWeather();
    }

    @Test
    public void permissionsAreAskedAndGrantStoresTheNetworkFix() {
        launch();
        // Without granted permissions, launch asks for both with code 222. The test answers by
        // calling onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(222, request.requestCode);
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -33.87, 151.21));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial stores nothing, even though a network fix is cached.
        activity.onRequestPermissionsResult(222, PERMISSIONS, denied);
        assertEquals("", prefs.getString("lat", ""));

        // The shadow app grants first, so the screen's location calls succeed once the result says
        // granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(222, PERMISSIONS, granted);
        assertEquals("-33.87", prefs.getString("lat", ""));
        assertEquals("151.21", prefs.getString("long", ""));
    }

    @Test
    public void grantWithoutNetworkFixStoresTheNextFix() {
        launch();
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Granted, but with no cached fix anywhere, nothing is stored until an update arrives.
        activity.onRequestPermissionsResult(222, PERMISSIONS, granted);
        assertEquals("", prefs.getString("lat", ""));
        // idle() lets the simulated update reach the screen's listener before the check.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 12.97, 77.59));
        idle();
        assertEquals("12.97", prefs.getString("lat", ""));
        assertEquals("77.59", prefs.getString("long", ""));

        // After destroy the screen must no longer take updates, so a later fix leaves the first
        // one stored.
        controller.pause().stop().destroy();
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.86, 2.35));
        idle();
        assertEquals("12.97", prefs.getString("lat", ""));
    }

    @Test
    public void nextWithoutLocationIsRefusedAndClearEmptiesTheField() {
        launch();
        // A fresh launch stores empty strings, so Next is refused at once.
        assertNextRefused();

        TextView input = view(R.id.id_autocomplete);
        input.setText("Pa");
        // The clear button empties the field's text.
        view(R.id.clear_text).performClick();
        assertEquals("", input.getText().toString());
    }
}
