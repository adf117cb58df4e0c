/*
 * Opens the editor with a 40x30 solid blue PNG as its picture and checks the layer view, undo and
 * redo, locked backgrounds and the leave dialog. setUp builds a new activity for every test, so
 * each one starts with a single background layer showing blue. The locked test relies on
 * RewardAdSdk reporting no reward until setNextRewarded(true) is called. It also relies on the
 * AdConfig parsed near its end changing how a later locked pick is handled.
 */
package com.bramerel.app.main.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ad.config.AdConfig;
import app.kit.core.manager.edit.EditObjectType;
import app.registry.ServiceRegistry;

import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.make.view.MPLayerView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.ad.RewardAdSdk;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakePictureActivityTest {

    private MakePictureActivity activity;
    private MPLayerView layerView;

    /**
     * Writes a one-colour 40x30 PNG through AlbumFixture.writePng; the tests read pixel (1,1) to
     * tell which picture is shown.
     */
    static String photo(int color) throws Exception {
        File file = File.createTempFile("background", ".png");
        AlbumFixture.writePng(file, 40, 30, color);
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakePictureActivity.class)
                .putExtra(MakePictureActivity.EXTRA_PATH, photo(Color.BLUE));
        activity = Robolectric.buildActivity(MakePictureActivity.class, intent).setup().get();
        layerView = activity.findViewById(R.id.layerView);
    }

    @Test
    public void backgroundLayerIsASquareAtTheBottomWithUndoAndRedo() {
        assertEquals(EditObjectType.OBJ_BACKGROUND, layerView.getItems().get(0).getType());
        // The layer view is sized to a square whose side is the display width.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen, layerView.getLayoutParams().width);
        assertEquals(screen, layerView.getLayoutParams().height);
        assertNotNull(layerView.getBackground());
        assertEquals(Color.BLUE, layerView.getShownBackground().getPixel(1, 1));
        assertTrue(activity.findViewById(R.id.textBack).isEnabled());
        // Undo takes the background away completely, so no background is shown; the looper is
        // idled so posted updates run before the asserts, and redo brings blue back.
        activity.findViewById(R.id.textBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(layerView.getShownBackground());
        assertTrue(activity.findViewById(R.id.textForward).isEnabled());
        activity.findViewById(R.id.textForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, layerView.getShownBackground().getPixel(1, 1));
    }

    @Test
    public void lockedBackgroundWaitsForTheVideoUnlessTheConfigSaysOtherwise() throws Exception {
        // The true argument marks the red picture as locked: the see-video view goes into the lock
        // frame and blue stays shown.
        activity.onBackgroundPicked(photo(Color.RED), true, null);
        FrameLayout lock = activity.findViewById(R.id.flLock);
        assertSame(activity.getSeeVideoView(), lock.getChildAt(0));
        assertEquals(Color.BLUE, layerView.getShownBackground().getPixel(1, 1));
        // The ad stand-in answers "not rewarded" unless told otherwise: the lock stays.
        activity.getSeeVideoView().findViewById(R.id.btnSeeVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, layerView.getShownBackground().getPixel(1, 1));
        assertSame(activity.getSeeVideoView(), lock.getChildAt(0));
        // Once the next reward is granted, a tap applies red and clears the lock frame.
        RewardAdSdk.setNextRewarded(true);
        activity.getSeeVideoView().findViewById(R.id.btnSeeVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, layerView.getShownBackground().getPixel(1, 1));
        assertEquals(0, lock.getChildCount());

        // After this value is parsed into the registry's AdConfig, a locked green pick applies
        // straight away and no lock view appears.
        ServiceRegistry.getInstance().get(AdConfig.class)
                .parseConfig(new JSONObject("{\"config\":{\"vip_ad_location\":2}}"));
        activity.onBackgroundPicked(photo(Color.GREEN), true, null);
        assertEquals(Color.GREEN, layerView.getShownBackground().getPixel(1, 1));
        assertEquals(0, lock.getChildCount());
    }

    @Test
    public void giveUpSavesOrDiscards() {
        // The back press opens a dialog; Save writes a file at getSavedPath, and a second back
        // press followed by Discard finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(activity.getSavedPath()).exists());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard).performClick();
        assertTrue(activity.isFinishing());
    }
}
