/*
 * Drives w's two halves by calling each Half's callbacks directly, with no looper involved, so
 * every report happens synchronously. The client's one connection callback and one failure
 * listener append what they receive to reports, in order. The tests check three things:
 * onConnected comes only after both halves connect, a failure reaches the listener as the very
 * object given, and each suspension is passed on once, leaving handingOnSuspension false.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How w combines what its two halves report through y and z. */
@RunWith(RobolectricTestRunner.class)
public class CombinedConnectionTest {

    /**
     * Holds every listener call in order: hints as Bundles, suspension causes as Integers and
     * failures as ConnectionResults. Tests tell them apart by position and type.
     */
    private final List<Object> reports = new ArrayList<Object>();

    private final w client = new w(Collections.<GoogleApiClient.ConnectionCallbacks>singletonList(
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    reports.add(connectionHint);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    reports.add(cause);
                }
            }), Collections.<GoogleApiClient.OnConnectionFailedListener>singletonList(
            new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    reports.add(result);
                }
            }));

    private static Bundle hint(String value) {
        Bundle hint = new Bundle();
        hint.putString("from", value);
        return hint;
    }

    @Test
    public void bothHalvesConnectedReportOnceWithTheMergedHint() {
        // One half connected is not yet enough for any report.
        client.first.callbacks.onConnected(hint("first"));
        assertTrue(reports.isEmpty());
        client.second.callbacks.onConnected(hint("second"));
        assertEquals(1, reports.size());
        assertEquals("first", ((Bundle) reports.get(0)).getString("from"));
    }

    @Test
    public void aFailedHalfReportsItsResult() {
        // The failure must reach the listener as the same object, checked with assertSame, even
        // though the other half succeeded first.
        ConnectionResult failed = new ConnectionResult(7);
        client.first.callbacks.onConnected(hint("first"));
        client.second.callbacks.onConnectionFailed(failed);
        assertEquals(1, reports.size());
        assertSame(failed, reports.get(0));
    }

    @Test
    public void aSuspensionSuspendsTheOtherHalfAndPassesOnOnce() {
        client.first.callbacks.onConnected(hint("first"));
        client.second.callbacks.onConnected(hint("second"));
        // Drops the connect report so the list holds only what the suspensions add.
        reports.clear();

        // A suspension from one half must be reported exactly once, with its own cause, and the
        // hand-on flag must be cleared afterwards.
        client.first.suspend(3);
        assertEquals(Collections.<Object>singletonList(3), reports);
        assertFalse(client.handingOnSuspension);

        // A later suspension from the other half is reported too, appended after the first with
        // its own cause.
        client.second.suspend(4);
        assertEquals(2, reports.size());
        assertEquals(4, reports.get(1));
        assertFalse(client.handingOnSuspension);
    }
}
