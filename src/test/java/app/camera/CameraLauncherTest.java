/*
 * Drives the album screen in edit mode with a fake camera frame and a fixture photo on disk. The
 * first test opens the camera from the take-picture tile and captures a shot into DCIM/Camera,
 * which sends a media-scan broadcast. It then reopens the camera, leaves through its album button
 * into PhotoShowActivity, and expects picking the fixture photo to start ImageEditActivity with
 * that photo's path. The second test turns the camera feature off and expects launchCamera to show
 * an alert without opening the capture UI. Both tests rely on setUp running AlbumFixture.setUp
 * before any activity is built.
 */
package app.camera;

import static cm.largeboard.WaitUntilKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.common.ShowMode;

import com.bramerel.app.R;
import com.bramerel.app.bean.PhotoTakePic;
import com.bramerel.app.main.album.AlbumActivity;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.image.ImageEditActivity;
import com.bramerel.app.main.pictake.PhotoShowActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraLauncherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
    }

    /**
     * Builds the album in EDIT mode and blocks until it lists at least two entries, so callers can
     * index into getPhotos without racing the load.
     */
    private AlbumActivity album() throws InterruptedException {
        Intent edit = new Intent(app, AlbumActivity.class).putExtra(AlbumActivity.EXTRA_MODE, ShowMode.EDIT);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, edit).setup().get();
        waitUntil(() -> album.getPhotos().size() >= 2);
        return album;
    }

    @Test
    public void theTileCapturesIntoTheAlbumAndAPhotoPickedFromTheAlbumButtonGoesOnToTheFeature() throws Exception {
        // The camera feature must be present; otherwise launching takes the alert path checked in
        // the second test.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The camera's next capture returns this 40x30 red bitmap.
        TuCameraFragment.setNextFrame(frame);
        File shot = AlbumFixture.addImage(app, "Pictures/Shots", "shot.png", Color.BLUE);
        AlbumActivity album = album();
        List<Photo> photos = album.getPhotos();
        // The take-picture tile has no fixed position, so it is found by scanning; the captured
        // photo is later read at tile + 1.
        int tile = 0;
        while (!(photos.get(tile) instanceof PhotoTakePic)) tile++;
        album.onPhotoClicked(photos.get(tile));
        // Runs queued main-looper work so the camera UI is attached and its capture button can be
        // found.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        album.findViewById(R.id.lsq_captureButton).performClick();
        // The new photo is inserted right after the tile, so it is read by position from a fresh
        // getPhotos call.
        Photo taken = album.getPhotos().get(tile + 1);
        assertTrue(new File(taken.path).isFile());
        assertTrue(taken.path.contains("DCIM/Camera"));
        // The most recent broadcast must be the media scanner request for the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the looper drains, the camera UI has closed and its capture button is gone from the
        // activity.
        assertNull(album.findViewById(R.id.lsq_captureButton));

        // Opens the camera from the tile a second time, this time to leave through its album
        // button.
        album.onPhotoClicked(photos.get(tile));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        album.findViewById(R.id.lsq_albumButton).performClick();
        // Other activities may have been started earlier, so the queue is skipped until
        // PhotoShowActivity; if the queue runs out, next is null and the assertion below does not
        // pass.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !PhotoShowActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PhotoShowActivity.class.getName(), next.getComponent().getClassName());
        PhotoShowActivity show = Robolectric.buildActivity(PhotoShowActivity.class, next).setup().get();
        // The album, whose folders hold the device's photos.
        waitUntil(() -> show.getFolders().stream().anyMatch(f -> f.photos.stream().anyMatch(p -> shot.getPath().equals(p.path))));
        // A photo picked there goes on to the edit feature that the camera's album was opened for.
        show.onFolderClicked(show.getFolders().stream().filter(f -> "Shots".equals(f.name)).findFirst().get());
        // The first photo in the Shots folder must be the fixture shot, which the path extra
        // checked below confirms.
        show.onPhotoClicked(show.getPhotos().get(0));
        Intent editor = shadowOf(show).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(shot.getPath(), editor.getStringExtra(ImageEditActivity.EXTRA_PATH));
    }

    @Test
    public void noCameraShowsAnAlertAndOpensNothing() throws Exception {
        // With no camera feature at all, the launcher is expected to show an alert instead of the
        // camera UI.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        Activity activity = album();
        // Calls a new CameraLauncher directly rather than going through the album tile.
        new CameraLauncher().launchCamera(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(activity.findViewById(R.id.lsq_captureButton));
    }
}
