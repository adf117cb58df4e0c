/*
 * Exercises the hot guide dialog that the main screen shows when the ad config enables it. The
 * guide type lives both in a static on the dialog's companion and in a persisted prefs value, so
 * the test sets them explicitly and checks how try and close change them. Try should dismiss the
 * dialog, start the album in cut mode, log a click with the type, move the static type on and
 * reset the stored one; a dialog built by hand later reads the stored type. A final launch with
 * type -1 adds no guide.
 */
package com.bramerel.app.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumActivity;
import com.bramerel.app.main.album.AlbumFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import app.ad.config.AdConfig;
import app.common.ShowMode;
import app.registry.ServiceRegistry;
import cm.largeboard.Screens;
import cm.largeboard.main.MainActivity;
import app.lib.utils.EventTracker;
import cm.lib.utils.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class HotGuideDialogTest {
    @Rule
    public Screens screens = new Screens();

    @Test
    public void theMainScreenShowsTheGuideWhoseTryOpensTheFeatureAndTheNextShowMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The parsed config sets main_dialog_show to true, the switch this test depends on for the
        // guide to appear.
        ServiceRegistry.getInstance().get(AdConfig.class).parseConfig(new JSONObject("{\"config\":{\"main_dialog_show\":true}}"));
        // Type 1 is the one whose content is the cut-picture string and whose try opens the album
        // in cut mode, as asserted below.
        HotGuideDialog.Companion.setGuideType(1);

        AppCompatActivity activity = screens.open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Filters the shown dialogs by class because other dialogs may be shown too;
        // findFirst().get() throws if no guide was shown.
        HotGuideDialog first = (HotGuideDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof HotGuideDialog).findFirst().get();
        assertTrue(first.isShowing());
        assertEquals(app.getString(R.string.hot_guide_cut_pic), ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        first.findViewById(R.id.bt_try).performClick();
        assertFalse(first.isShowing());
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(ShowMode.CUT, album.getSerializableExtra(AlbumActivity.EXTRA_MODE));
        assertTrue(EventTracker.events().contains("main_dialog/click {\"type\":1}"));
        // After try, the static type has moved from 1 to 2 and the persisted type is back to 0.
        assertEquals(2, HotGuideDialog.Companion.getGuideType());
        assertEquals(0, PrefsStore.getInt("should_show_type"));

        // A later launch shows the persisted type; close just closes.
        PrefsStore.putInt("should_show_type", 4);
        // The stored 4 is written before this dialog is built, and its text is read only after
        // show.
        HotGuideDialog later = new HotGuideDialog(activity, false);
        later.show();
        assertEquals(app.getString(R.string.hot_guide_make_pic), ((TextView) later.findViewById(R.id.tv_content)).getText().toString());
        later.findViewById(R.id.iv_close).performClick();
        assertFalse(later.isShowing());
        assertEquals(0, PrefsStore.getInt("should_show_type"));

        // With no type left, the main screen shows no guide.
        HotGuideDialog.Companion.setGuideType(-1);
        screens.open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at two, the first guide and the one shown by hand, so the second main
        // screen added none with type -1.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HotGuideDialog).count());
    }
}
