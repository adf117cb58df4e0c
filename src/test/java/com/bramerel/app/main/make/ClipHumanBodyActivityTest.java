/*
 * Runs the cut-out screen end to end on generated photos. writePhoto paints a coloured rectangle
 * on a light grey 120x160 bitmap, and photo saves one as a temporary PNG. runClip opens the screen
 * through the Screens rule and pumps the main looper until the screen finishes or the round limit
 * is reached. clip builds the intent from three extras: the photo path, goto_modify and
 * to_diy_clip. The tests cover four cases: a found person returning a PortraitInfo or starting the
 * modify screen; a uniform photo opening the manual cut-out or returning an empty portrait; empty,
 * undecodable or missing files; and album cut mode turning the result into a portrait layer in the
 * editor.
 */
package com.bramerel.app.main.make;

import static cm.largeboard.WaitUntilKt.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import app.common.ShowMode;
import app.kit.core.make.edit.layer.MpLayerItem;
import app.kit.core.manager.edit.EditObjectType;

import com.bramerel.app.R;
import com.bramerel.app.bean.PortraitInfo;
import cm.largeboard.Screens;
import com.bramerel.app.main.album.AlbumActivity;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.make.view.MPLayerView;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipHumanBodyActivityTest {
    /** The album and editor screens close after each test, so no tab bar is laid out when the next one starts. */
    @Rule
    public Screens screens = new Screens();
    /**
     * Set in setUp before each test; used to build intents and to reach the cache directory and
     * string resources.
     */
    private Application app;

    /** A light grey photo with a "person" of the given colour at left 40, top 30, right 80, bottom 140. */
    public static void writePhoto(File file, int person, Bitmap.CompressFormat format) throws Exception {
        // The loops paint x from 40 to 79 and y from 30 to 139, so the box with exclusive right
        // and bottom is 40, 30, 80, 140, which is what the first test expects back from
        // PortraitInfo.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 220, 220));
        for (int y = 30; y < 140; y++) {
            for (int x = 40; x < 80; x++) {
                bitmap.setPixel(x, y, person);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG output as close to the painted colours as the format allows;
            // PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        }
    }

    private static String photo(int person) throws Exception {
        File file = File.createTempFile("person", ".png");
        writePhoto(file, person, Bitmap.CompressFormat.PNG);
        return file.getPath();
    }

    /** Opens the screen through the rule and runs its background work and its clock until it finishes. */
    public static ClipHumanBodyActivity runClip(Screens screens, Intent intent) throws InterruptedException {
        ClipHumanBodyActivity clip = screens.open(ClipHumanBodyActivity.class, intent);
        // Each round advances the main looper's clock by 50 ms and sleeps 10 ms of real time so
        // background threads can post back. The loop stops after 300 rounds, 15 s of looper time,
        // and returns the screen whether or not it finished; callers then check its state. A
        // screen that stays open, such as one waiting on the manual cut-out, runs all 300 rounds.
        for (int i = 0; i < 300 && !clip.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return clip;
    }

    /**
     * modify fills goto_modify and diy fills to_diy_clip; the path goes in path_photo.
     */
    private ClipHumanBodyActivity clip(String path, boolean modify, boolean diy) throws InterruptedException {
        return runClip(screens, new Intent(app, ClipHumanBodyActivity.class).putExtra("path_photo", path)
                .putExtra("goto_modify", modify).putExtra("to_diy_clip", diy));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cutOutReturnsThePortraitOrOpensTheModifyScreen() throws Exception {
        String path = photo(Color.rgb(30, 60, 160));
        // goto_modify false makes the screen return its result instead of starting the modify
        // screen.
        ClipHumanBodyActivity clip = clip(path, false, true);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        PortraitInfo info = (PortraitInfo) shadowOf(clip).getResultIntent().getSerializableExtra("path_photo");
        assertArrayEquals(new int[]{40, 30, 80, 140}, new int[]{info.getLeft(), info.getTop(), info.getRight(), info.getBottom()});
        assertEquals(path, info.getPathOrigin());
        File cut = new File(info.getPathClip());
        // The cut picture is written under the cache directory's temp folder.
        assertEquals(new File(app.getCacheDir(), "temp"), cut.getParentFile());
        Bitmap saved = com.bramerel.app.utils.BitmapOps.decodeFile(cut.getPath());
        // Pixel (10,10) lies outside the painted rectangle and must be fully transparent; (60,100)
        // lies inside, so it is opaque and keeps a blue of 160, give or take 3.
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
        assertEquals(255, Color.alpha(saved.getPixel(60, 100)));
        assertEquals(160, Color.blue(saved.getPixel(60, 100)), 3);
        // The foreground image view shows an overlay with the same mask: clear outside the person,
        // at least partly opaque inside.
        Bitmap overlay = ((android.graphics.drawable.BitmapDrawable) ((ImageView) clip.findViewById(R.id.imageForeground)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(overlay.getPixel(10, 10)));
        assertTrue(Color.alpha(overlay.getPixel(60, 100)) > 0);

        // With goto_modify true, the screen starts ModifyClipActivity with the saved clip file and
        // sets no result of its own.
        ClipHumanBodyActivity modify = clip(photo(Color.rgb(200, 40, 40)), true, true);
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(ModifyClipActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra(ModifyClipActivity.EXTRA_CLIP)).exists());
        assertNull(shadowOf(modify).getResultIntent());
    }

    @Test
    public void noPersonOpensTheManualCutOutOrReturnsAnEmptyPortrait() throws Exception {
        int grey = Color.rgb(220, 220, 220);
        // A photo painted entirely in the background colour has no person to find.
        String uniform = photo(grey);
        ClipHumanBodyActivity diy = clip(uniform, false, true);
        ShadowActivity.IntentForResult manual = shadowOf(diy).getNextStartedActivityForResult();
        assertEquals(ModifyClipActivity.class.getName(), manual.intent.getComponent().getClassName());
        assertEquals(uniform, manual.intent.getStringExtra(ModifyClipActivity.EXTRA_ORIGIN));
        // With to_diy_clip true, the manual cut-out is started for result and this screen stays
        // open to receive it.
        assertFalse(diy.isFinishing());

        // With to_diy_clip false, an empty PortraitInfo comes back: empty clip path, zero right
        // edge, and the original path kept.
        ClipHumanBodyActivity plain = clip(uniform, false, false);
        PortraitInfo empty = (PortraitInfo) shadowOf(plain).getResultIntent().getSerializableExtra("path_photo");
        assertEquals("", empty.getPathClip());
        assertEquals(0, empty.getRight());
        assertEquals(uniform, empty.getPathOrigin());

        // An empty file, or one that does not decode, fails the same way instead of leaving the loading spinning.
        File blank = File.createTempFile("blank", ".png");
        PortraitInfo none = (PortraitInfo) shadowOf(clip(blank.getPath(), false, false)).getResultIntent().getSerializableExtra("path_photo");
        assertEquals(blank.getPath(), none.getPathOrigin());
        File text = File.createTempFile("text", ".jpg");
        java.nio.file.Files.write(text.toPath(), "not a photo, 38 bytes of plain text..\n".getBytes());
        PortraitInfo undecoded = (PortraitInfo) shadowOf(clip(text.getPath(), false, false)).getResultIntent().getSerializableExtra("path_photo");
        assertEquals(text.getPath(), undecoded.getPathOrigin());

        // A path with no file finishes the screen and shows the picture_not_exist toast, unlike
        // the empty and undecodable files, which return an empty portrait.
        ClipHumanBodyActivity missing = clip(new File(app.getCacheDir(), "gone.png").getPath(), false, true);
        assertTrue(missing.isFinishing());
        assertEquals(app.getString(R.string.picture_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumCutModeCutsThePersonOntoAPortraitLayer() throws Exception {
        AlbumFixture.setUp(app);
        // addPhoto registers the media entry, and writePhoto then fills that file with real JPEG
        // content.
        File shot = AlbumFixture.addPhoto(app, "DCIM/Camera", "person.jpg", 20_000, "image/jpeg");
        writePhoto(shot, Color.rgb(30, 60, 160), Bitmap.CompressFormat.JPEG);
        // A bare FragmentActivity launches the album so its started intent can be read back and
        // opened through the rule.
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        AlbumActivity.Companion.launchWithOptions(host, ShowMode.CUT, true, false);
        AlbumActivity album = screens.open(AlbumActivity.class, shadowOf(host).getNextStartedActivity());
        waitUntil(() -> album.getPhotos().size() > 2);
        Photo photo = album.getPhotos().stream().filter(p -> shot.getPath().equals(p.path)).findFirst().get();
        // Tapping the photo in cut mode makes the album start the editor, which is read back next.
        album.onPhotoClicked(photo);

        Intent make = shadowOf(album).getNextStartedActivity();
        MakePictureActivity editor = screens.open(MakePictureActivity.class, make);
        // The editor opened from the album's intent at once starts the cut-out screen for result;
        // a non-negative request code shows it was a for-result start.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(started.requestCode >= 0);
        Intent cut = started.intent;
        assertEquals(shot.getPath(), cut.getStringExtra("path_photo"));
        ClipHumanBodyActivity clip = runClip(screens, cut);
        // Robolectric records the result but does not pass it between activities, so it is handed
        // to the editor here.
        shadowOf(editor).receiveResult(cut, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        // Index 0 holds the background layer, so the cut person is the next item, at index 1.
        MpLayerItem top = ((MPLayerView) editor.findViewById(R.id.layerView)).getItems().get(1);
        assertEquals(EditObjectType.OBJ_PORTRAIT, top.getType());
        assertNotNull(top.getBitmap());
        assertEquals(shot.getPath(), top.getPortraitInfo().getPathOrigin());
    }
}
