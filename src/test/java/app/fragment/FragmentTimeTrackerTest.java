package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.lib.utils.EventTracker;
import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class FragmentTimeTrackerTest {

    public static class ShownFragment extends Fragment {
    }

    private static List<String> sessions() {
        List<String> out = new ArrayList<>();
        for (String e : EventTracker.events()) {
            if (e.startsWith("session/") && e.contains(ShownFragment.class.getName())) {
                out.add(e);
            }
        }
        return out;
    }

    @Test
    public void logsEachVisibleSpanOnceOnPause() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShownFragment fragment = new ShownFragment();
        FragmentActivity activity = host.get();
        ServiceRegistry.getInstance().get(FragmentLifecycleListener.class)
                .registerCallbacks(fragment, activity.getSupportFragmentManager());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        int before = sessions().size();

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
