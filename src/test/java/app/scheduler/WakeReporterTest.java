/*
 * Robolectric tests of wake reporting, where wakes filters EventTracker's recorded events down to
 * those starting with wake/. They check four things. Each create of Scheduler returns a new
 * instance that can be scheduled on its own. On a mobile network only the first report is tracked,
 * with its type and extra. Without a report, a fallback tracks type other after fifty seconds. On
 * Wi-Fi, a report tracks nothing.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.lib.utils.EventTracker;
import app.registry.ServiceRegistry;
import app.scheduler.api.Scheduler;
import app.scheduler.api.WakeListener;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WakeReporterTest {

    private static List<String> wakes() {
        return EventTracker.events().stream().filter(e -> e.startsWith("wake/")).collect(Collectors.toList());
    }

    @Test
    public void eachSchedulerLookupGivesItsOwnTimer() {
        Scheduler first = ServiceRegistry.getInstance().create(Scheduler.class);
        Scheduler second = ServiceRegistry.getInstance().create(Scheduler.class);
        assertNotSame(first, second);
        // Both accept a schedule, so the two instances do not share a running timer.
        assertTrue(first.schedule(100, 0, period -> { }));
        assertTrue(second.schedule(100, 0, period -> { }));
    }

    @Test
    public void theFirstReportOnAMobileNetworkIsTrackedOnce() {
        // The Application started the reporter on the test's default mobile network.
        WakeListener reporter = ServiceRegistry.getInstance().get(WakeListener.class);
        reporter.report("icon", "tap");
        reporter.report("pull", "");
        // Sixty seconds of idling passes the fifty-second mark, yet only the icon report appears:
        // neither the pull report nor the fallback adds an event once a report is tracked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of("wake/track {\"type\":\"icon\",\"extra\":\"tap\"}"), wakes());
    }

    @Test
    public void withoutAReportTheFallbackTracksOtherAfterFiftySeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertEquals(List.of(), wakes());
        // Nothing is tracked at 49 seconds; the following second reaches 50 and the other event
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("wake/track {\"type\":\"other\"}"), wakes());
    }

    @Test
    public void onWifiNothingIsTracked() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi becomes the active network before a new reporter starts, so start sees Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WakeReporter reporter = new WakeReporter();
        reporter.start();
        reporter.report("icon", "");
        // Checked at once, with no looper idling.
        assertEquals(List.of(), wakes());
    }
}
