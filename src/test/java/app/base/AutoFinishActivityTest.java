/*
 * Checks the pixel activity's timed finish on Robolectric's main looper. Once resumed, it finishes
 * between 1.4 and 1.6 seconds later and ignores back. It does not finish when it was paused before
 * the first tick.
 */
package app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cm.lib.alive.AlivePixelActivity;

@RunWith(RobolectricTestRunner.class)
public class AutoFinishActivityTest {

    @Test
    public void finishesAboutOneAndAHalfSecondsAfterResumeAndIgnoresBack() {
        AlivePixelActivity activity = Robolectric.buildActivity(AlivePixelActivity.class).setup().get();
        // Had back finished the activity, the check at 1400 ms would fail.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staysWhenNotResumedAtTheFirstTick() {
        org.robolectric.android.controller.ActivityController<AlivePixelActivity> controller =
                Robolectric.buildActivity(AlivePixelActivity.class).setup();
        // Paused before the first tick, so it has still not finished after 2000 ms.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(controller.get().isFinishing());
    }
}
