/*
 * Checks that the joke fragment hosted by MainActivity logs one session event with a time field
 * when paused, and that pausing again without a resume adds no second event. sessions() filters
 * the shared EventTracker log, and counts are compared to a baseline because the log may already
 * hold earlier events.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.joke.JokeFragment;
import app.lib.utils.EventTracker;
import cm.largeboard.R;
import cm.largeboard.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentTimeTrackerTest {

    /**
     * Keeps only session events that name JokeFragment, in log order, so the last entry is the
     * newest span.
     */
    private static List<String> sessions() {
        List<String> out = new ArrayList<>();
        for (String e : EventTracker.events()) {
            if (e.startsWith("session/") && e.contains(JokeFragment.class.getName())) {
                out.add(e);
            }
        }
        return out;
    }

    @Test
    public void logsEachVisibleSpanOnceOnPause() throws Exception {
        // The main screen registers the timer for its joke feed.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment fragment = host.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
        int before = sessions().size();

        // Lets a short visible span pass before the pause ends it.
        Thread.sleep(20);
        host.pause();
        assertEquals(before + 1, sessions().size());
        String event = sessions().get(sessions().size() - 1);
        assertTrue(event, event.contains("\"time\""));

        // A second pause without a resume in between logs nothing more.
        fragment.onPause();
        assertEquals(before + 1, sessions().size());
    }
}
