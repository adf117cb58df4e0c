/*
 * Checks that the alive tracker, once registered on the application, records the activities
 * created, except the pixel screen. It reports the app in the foreground while at least one of
 * them is started.
 */
package app.alive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alvaza.cmanimlib.main.result.CompletePageActivityOld;
import com.bramerel.app.main.pictake.PhotoShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.registry.ServiceRegistry;
import cm.lib.alive.AlivePixelActivity;

@RunWith(RobolectricTestRunner.class)
public class AliveTrackerTest {

    @Test
    public void listsLiveActivitiesAndForegroundButNotThePixelScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Drops the registry singleton so the tracker starts with no activities from earlier
        // tests.
        ServiceRegistry.instance = null;
        AliveTracker tracker = ServiceRegistry.getInstance().get(AliveTracker.class);
        tracker.register(app);

        ActivityController<CompletePageActivityOld> first = Robolectric.buildActivity(CompletePageActivityOld.class).setup();
        ActivityController<PhotoShowActivity> second = Robolectric.buildActivity(PhotoShowActivity.class).setup();
        // Created like the others, yet never reported as alive.
        Robolectric.buildActivity(AlivePixelActivity.class).setup();
        assertTrue(tracker.isAliveActivity(CompletePageActivityOld.class));
        assertTrue(tracker.isAliveActivity(PhotoShowActivity.class));
        assertFalse(tracker.isAliveActivity(AlivePixelActivity.class));
        assertTrue(tracker.isAppForeground());

        first.pause().stop();
        // The second activity is still started, so the app still counts as in the foreground.
        assertTrue(tracker.isAppForeground());
        second.pause().stop().destroy();
        assertFalse(tracker.isAppForeground());
        assertFalse(tracker.isAliveActivity(PhotoShowActivity.class));
        // Stopping without destroying keeps the first activity listed as alive.
        assertTrue(tracker.isAliveActivity(CompletePageActivityOld.class));
    }
}
