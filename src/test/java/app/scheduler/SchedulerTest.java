/*
 * Robolectric tests of the two Scheduler implementations. HandlerScheduler runs on the main
 * looper, so the tests advance fake time with idleFor and record the period handed to each tick.
 * ExecutorScheduler uses its own thread pool, which is checked through its executor field.
 * schedule takes a delay and a period; a period of 0 gives a single tick.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.scheduler.api.Scheduler;
import cm.largeboard.WaitUntilKt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    /**
     * Collects the period passed to each tick; a one-shot schedule reports 0.
     */
    private final List<Long> ticks = new ArrayList<>();

    @Test
    public void oneShotTicksOnceThenAcceptsAnotherSchedule() {
        Scheduler scheduler = new HandlerScheduler();
        assertTrue(scheduler.schedule(1000, 0, ticks::add));
        // A second schedule while running and a negative delay are both rejected.
        assertFalse(scheduler.schedule(10, 0, ticks::add));
        assertFalse(new HandlerScheduler().schedule(-1, 0, ticks::add));
        // 999 ms after a 1000 ms delay there is no tick yet; the next millisecond fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ticks.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(0L), ticks);
        // Once the one-shot has fired, the same scheduler accepts a new schedule.
        assertTrue(scheduler.schedule(10, 0, ticks::add));
    }

    @Test
    public void repeatingTicksUntilStopped() {
        Scheduler scheduler = new HandlerScheduler();
        scheduler.schedule(100, 500, ticks::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A delay of 100 and a period of 500 fire at 100, 600 and 1100 ms, so 1100 ms of idling
        // gives three ticks, each carrying the period.
        assertEquals(List.of(500L, 500L, 500L), ticks);
        scheduler.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After stop, 2000 ms more adds no tick.
        assertEquals(3, ticks.size());
    }

    @Test
    public void aListenerThatStopsItsScheduleEndsIt() {
        Scheduler scheduler = new HandlerScheduler();
        scheduler.schedule(100, 500, period -> {
            ticks.add(period);
            scheduler.stop();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Stopping from inside the listener cancels the repeat that would have come at 600 ms.
        assertEquals(1, ticks.size());
        // The next schedule is the only chain that ticks.
        scheduler.schedule(500, 500, ticks::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The new chain, with delay 500 and period 500, fires at 500 and 1000 ms: two more ticks,
        // three in all, so the stopped chain never resumes.
        assertEquals(3, ticks.size());
    }

    @Test
    public void anExecutorScheduleShutsItsThreadsDownWhenItEnds() {
        ExecutorScheduler scheduler = new ExecutorScheduler();
        scheduler.schedule(0, 0, ticks::add);
        // Each schedule gets its own executor, kept here so it can be checked after the schedule
        // ends.
        ScheduledThreadPoolExecutor oneShot = scheduler.executor;
        WaitUntilKt.waitUntil(() -> !ticks.isEmpty());
        // The one-shot schedule shut its executor down after its single tick.
        assertTrue(oneShot.isShutdown());
        scheduler.schedule(0, 100, ticks::add);
        ScheduledThreadPoolExecutor repeating = scheduler.executor;
        scheduler.stop();
        // stop shuts down the executor of a repeating schedule.
        assertTrue(repeating.isShutdown());
    }
}
