package com.bramerel.app.main.album;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.app.R;
import com.bramerel.app.bean.PhotoTakePic;
import com.bramerel.app.main.dialog.HotGuideDialog;
import com.bramerel.app.main.make.ClipHumanBodyActivity;
import com.bramerel.app.main.make.ClipHumanBodyActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.registry.ServiceRegistry;

import java.io.File;
import java.io.FileOutputStream;

/** PNGs of the photo editor's screens for the start runner: hot guide, album, camera return, cut-out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

    private static void save(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void hotGuideAlbumAndCameraReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);

        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HotGuideDialog.Companion.setGuideType(0);
        HotGuideDialog guide = new HotGuideDialog(main, true);
        guide.show();
        save(guide.getWindow().getDecorView(), "photo_hot_guide.png");

        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = AlbumFixture.addPhoto(app, "DCIM/Camera", name, 20_000, "image/jpeg");
            Bitmap shot = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            shot.eraseColor(name.startsWith("a") ? Color.BLUE : Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        AlbumFixture.waitFor(() -> album.getPhotos().size() > 2);
        save(album.getWindow().getDecorView(), "photo_album.png");

        Bitmap frame = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        TuCameraFragment.setNextFrame(frame);
        for (int i = 0; i < album.getPhotos().size(); i++) {
            if (album.getPhotos().get(i) instanceof PhotoTakePic) {
                album.onPhotoClicked(album.getPhotos().get(i));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.lsq_captureButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(album.getWindow().getDecorView(), "photo_camera_return.png");
    }
    @Test
    public void cutOutShowsTheMaskOverThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceRegistry.setAppContext(app);
        File photo = new File(app.getCacheDir(), "person.png");
        ClipHumanBodyActivityTest.writePhoto(photo, Color.rgb(30, 60, 160), Bitmap.CompressFormat.PNG);
        ClipHumanBodyActivity clip = ClipHumanBodyActivityTest.runClip(
                new Intent(app, ClipHumanBodyActivity.class).putExtra("path_photo", photo.getPath()));
        save(clip.getWindow().getDecorView(), "photo_cut_out.png");
    }
}
