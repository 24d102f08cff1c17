/*
 * Polls a condition for screen tests, alternating looper time and real sleep, and fails with
 * "timed out" after 15 seconds of wall-clock time.
 */
package valtarix.com.todayweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper run until what the replacement server answers has arrived. */
final class Await {

    private Await() {
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives other threads time to post their answers to the main looper.
            Thread.sleep(20);
        }
    }
}
