/*
 * Tests the five-day forecast screen against the replacement server. Coordinates are stored in
 * weather_pref before the activity is built. The tests check the drawer's five sections, the rows
 * each section's fragment shows, and the titles set as the drawer opens and closes. shownRows
 * waits until the fragment in content_frame carries the asked section's tag and has a non-empty
 * adapter, then copies out its items. Frames are paused, so drawer motion advances only through
 * Await and computeScroll.
 */
package valtarix.com.todayweather;

import static org.junit.Assert.assertEquals;

import android.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FiveDayForcastActivityTest {

    private FiveDayForcastActivity activity;
    private DrawerLayout drawer;
    private ListView sections;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        // Frames run only as a test moves the clock, in every screen test alike (see SelectLocationTest).
        ShadowChoreographer.setPaused(true);
        // commit() writes synchronously, so the coordinates are in place before the activity is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("weather_pref", 0).edit()
                .putString("lat", "-33.9").putString("long", "151.2").commit();
        // setup() takes the activity through create, start, resume and visible in one call.
        activity = Robolectric.buildActivity(FiveDayForcastActivity.class).setup().get();
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        sections = (ListView) activity.findViewById(R.id.left_drawer);
    }

    /** The rows of the section fragment on screen, once the forecast has reached it. */
    private List<Object> shownRows(String section) throws Exception {
        Await.until(() -> {
            // Looked up on every poll, because the tag must match the asked section before its
            // rows count.
            ListFragment shown = (ListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
            // The tag check and the non-empty check together keep the wait from being satisfied by
            // an earlier section's rows or by a fragment still waiting for data.
            return section.equals(shown.getTag()) && shown.getListAdapter() != null
                    && shown.getListAdapter().getCount() > 0;
        });
        ListAdapter rows = ((ListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame)).getListAdapter();
        List<Object> shown = new ArrayList<Object>();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(rows.getItem(i));
        }
        return shown;
    }

    private void pick(int position) {
        // Fires the drawer list's item-click listener at this position with no view, as a tap
        // would.
        sections.performItemClick(null, position, 0);
    }

    @Test
    public void theDrawerListsTheSectionsAndGeneralShowsTheForecast() throws Exception {
        assertEquals(5, sections.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.sectionTitles[i], sections.getAdapter().getItem(i));
        }
        // General shows one description per forecast entry, and the server's answer has two
        // entries.
        assertEquals(Arrays.asList("few clouds", "thunderstorm"), shownRows("General"));
    }

    @Test
    public void pickingASectionShowsItsValuesForEveryEntry() throws Exception {
        shownRows("General");
        pick(1);
        // Each row shows the temperature followed by min / max, in the same Celsius format that
        // WeatherHelper.formatTemperature produces.
        assertEquals(Arrays.asList("23.85 \u2103 (19.85 \u2103 / 26.85 \u2103)", "21.85 \u2103 (18.85 \u2103 / 24.85 \u2103)"),
                shownRows("Temperature"));
        // After position 2 is picked, the test expects the title to stay Temperature.
        pick(2);
        assertEquals("Temperature", activity.getTitle());
        pick(3);
        // Wind rows follow formatWindSpeed: 5 m/s gives 18.00 km/h, and 8 m/s gives 28.80 km/h.
        assertEquals(Arrays.asList("18.00 km/h", "28.80 km/h"), shownRows("Wind"));
        pick(4);
        assertEquals(Arrays.asList("62%", "85%"), shownRows("Humidity"));
    }

    @Test
    public void theDrawerToggleSetsTheTitle() throws Exception {
        // Before any drawer motion the action bar carries the General title.
        assertEquals("General", activity.getActionBar().getTitle());
        // openDrawer needs a laid-out drawer, and with frames paused layout happens only as Await
        // moves the clock.
        Await.until(drawer::isLaidOut);
        drawer.openDrawer(Gravity.START);
        Await.until(() -> {
            // Each poll calls computeScroll to move the drawer's settling slide on, so the open
            // state can be reached.
            drawer.computeScroll();
            return drawer.isDrawerOpen(sections);
        });
        // While the drawer is open the action bar shows the app name.
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());

        // Picking a section closes the drawer. The activity title changes to the section at once,
        // and once the drawer has closed the action bar is expected to show the app name.
        pick(1);
        assertEquals("Temperature", activity.getTitle());
        Await.until(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(sections);
        });
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
    }
}
