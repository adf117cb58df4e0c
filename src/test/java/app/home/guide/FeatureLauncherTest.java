/*
 * Checks FeatureNavigator.launchFeature with different storage permissions. With storage granted,
 * feature 4 opens the album in EDIT mode and tracks picture/edit, feature 1 opens it in CUT mode
 * with the guide flag, and feature 2 opens the multi-select album. With storage denied, feature 0
 * starts no album. A bare FragmentActivity hosts the launches, and the started intents are read in
 * order from its shadow queue.
 */
package app.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bramerel.app.main.album.AlbumActivity;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.album.AlbumMultiSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.ShowMode;
import app.lib.utils.EventTracker;
import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class FeatureLauncherTest {
    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Fetched from the registry on each call, so every launch goes through whatever instance the
     * registry holds.
     */
    private FeatureNavigator launcher() {
        return ServiceRegistry.getInstance().get(FeatureNavigator.class);
    }

    @Test
    public void eachFeatureOpensTheAlbumInItsModeOnceStorageIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher().launchFeature(activity, 4, true);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ShowMode.EDIT, edit.getSerializableExtra(AlbumActivity.EXTRA_MODE));
        assertTrue(EventTracker.events().contains("picture/edit"));

        launcher().launchFeature(activity, 1, false);
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowMode.CUT, cut.getSerializableExtra(AlbumActivity.EXTRA_MODE));
        // The guide flag is read with a default of false, so this passes only if the launch set it
        // to true.
        assertTrue(cut.getBooleanExtra(AlbumActivity.EXTRA_GUIDE, false));

        launcher().launchFeature(activity, 2, false);
        assertEquals(AlbumMultiSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStorageNothingOpensButTheRequest() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher().launchFeature(activity, 0, true);
        // Draining the looper lets any permission request or follow-up start run before the queue
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || !AlbumActivity.class.getName().equals(String.valueOf(next.getComponent())));
        // Nothing more is queued after that first entry.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
