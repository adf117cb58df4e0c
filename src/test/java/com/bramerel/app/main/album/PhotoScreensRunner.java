/*
 * Saves PNGs of the photo editor's screens for the start runner, drawn with native graphics so the
 * saved images hold real pixels. Each test builds its screens, waits until their content has
 * loaded, and passes the decor view to save, which has StartRunner draw it at 720 by 1280. Screens
 * opened through the rule are closed after each test. AlbumFixture supplies the listed photos and
 * waitWithClock, which moves the main looper's clock forward so delayed posts run too.
 */
package com.bramerel.app.main.album;

import static cm.largeboard.WaitUntilKt.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bramerel.app.R;
import com.bramerel.app.bean.PhotoTakePic;
import com.bramerel.app.main.dialog.HotGuideDialog;
import com.bramerel.app.main.image.ImageEditActivity;
import com.bramerel.app.main.image.ImageEditActivityTest;
import com.bramerel.app.main.make.ClipHumanBodyActivity;
import com.bramerel.app.main.make.ClipHumanBodyActivityTest;
import com.bramerel.app.main.make.MakePictureActivity;
import com.bramerel.app.main.material.MaterialLibActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.imageedit.ImageEditView;

import cm.largeboard.Screens;
import cm.largeboard.StartRunner;

import java.io.File;


/**
 * PNGs of the photo editor's screens for the start runner: hot guide, album, camera return, the layer
 * editor with a background and with a locked material, the material library, the cut-out, and the image editor's
 * text and sticker panels in use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensRunner {
    /**
     * Closes each screen opened through it after the test.
     */
    @Rule
    public Screens screens = new Screens();

    private static void save(View view, String name) throws Exception {
        StartRunner.saveView(view, 720, 1280, name);
    }

    @Test
    public void hotGuideAlbumAndCameraReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        // Storage permissions and a camera feature let the album read the photos and offer the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);

        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Guide type 0 picks which guide this dialog shows.
        HotGuideDialog.Companion.setGuideType(0);
        HotGuideDialog guide = new HotGuideDialog(main, true);
        guide.show();
        save(guide.getWindow().getDecorView(), "photo_hot_guide");

        AlbumFixture.addImage(app, "DCIM/Camera", "a.png", Color.BLUE);
        AlbumFixture.addImage(app, "DCIM/Camera", "b.png", Color.GREEN);
        // Built without an intent, unlike the album tests, so no launch mode is given.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // More than two entries means a photo is listed after the header and the take-picture
        // entry.
        waitUntil(() -> album.getPhotos().size() > 2);
        save(album.getWindow().getDecorView(), "photo_album");

        Bitmap frame = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // TuCameraFragment is handed a red 60 by 60 frame to use for the next capture.
        TuCameraFragment.setNextFrame(frame);
        // The take-picture entry is found by its type, not its position; the first one found is
        // clicked and the search stops.
        for (int i = 0; i < album.getPhotos().size(); i++) {
            if (album.getPhotos().get(i) instanceof PhotoTakePic) {
                album.onPhotoClicked(album.getPhotos().get(i));
                break;
            }
        }
        // Idling lets the camera view attach before the capture button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.lsq_captureButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(album.getWindow().getDecorView(), "photo_camera_return");
    }

    @Test
    public void layerEditorAndMaterialLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        File photo = AlbumFixture.addImage(app, "DCIM/Camera", "a.png", Color.BLUE);
        Intent intent = new Intent(app, MakePictureActivity.class).putExtra(MakePictureActivity.EXTRA_PATH, photo.getPath());
        MakePictureActivity editor = screens.open(MakePictureActivity.class, intent);
        // The first child of the tab content is the online tab; the ViewPager2's own child 0 is
        // its inner RecyclerView, whose children are the pages.
        ViewGroup online = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.tabContent)).getChildAt(0);
        RecyclerView pages = (RecyclerView) ((ViewPager2) online.findViewById(R.id.view_pager)).getChildAt(0);
        // Waits with the clock running until the first page's list shows more than two items,
        // since the third item is tapped below.
        AlbumFixture.waitWithClock(() -> pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 2);
        save(editor.getWindow().getDecorView(), "photo_editor");

        // The third scenery group is a locked one: it comes behind the see-video view.
        ((RecyclerView) pages.getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(2).performClick();
        // The locked group counts as shown once the see-video view is attached and visible.
        AlbumFixture.waitWithClock(() -> editor.getSeeVideoView().getParent() != null && editor.getSeeVideoView().getVisibility() == View.VISIBLE);
        save(editor.getWindow().getDecorView(), "photo_editor_locked");

        MaterialLibActivity library = screens.open(MaterialLibActivity.class);
        LinearLayout list = library.findViewById(R.id.material_list);
        // The library counts as ready once its list has a row.
        AlbumFixture.waitWithClock(() -> list.getChildCount() > 0);
        save(library.getWindow().getDecorView(), "photo_material_library");
    }

    @Test
    public void cutOutShowsTheMaskOverThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "person.png");
        ClipHumanBodyActivityTest.writePhoto(photo, Color.rgb(30, 60, 160), Bitmap.CompressFormat.PNG);
        // The cut-out runs through ClipHumanBodyActivityTest's helper, with the photo path in the
        // path_photo extra.
        ClipHumanBodyActivity clip = ClipHumanBodyActivityTest.runClip(screens,
                new Intent(app, ClipHumanBodyActivity.class).putExtra("path_photo", photo.getPath()));
        save(clip.getWindow().getDecorView(), "photo_cut_out");
    }

    @Test
    public void imageEditTextAndStickerPanels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "edit.png");
        AlbumFixture.writePng(photo, 600, 400, Color.rgb(60, 140, 90));
        ImageEditActivity edit = screens.open(ImageEditActivity.class,
                new Intent(app, ImageEditActivity.class).putExtra(ImageEditActivity.EXTRA_PATH, photo.getPath()));
        // One history entry means the photo has loaded into the editor.
        waitUntil(() -> edit.editor.getHistorySize() == 1);
        edit.openTool(ImageEditView.TOOL_TEXT);
        // Hello is typed into the text panel, and the add button places it on the image before the
        // save.
        ImageEditActivityTest.type(edit.panelContainer, "Hello");
        edit.panelContainer.findViewById(R.id.btn_add_text).performClick();
        save(edit.getWindow().getDecorView(), "photo_edit_text");

        edit.openTool(ImageEditView.TOOL_STICKER);
        LinearLayout stickers = edit.panelContainer.findViewById(R.id.options);
        // The sticker panel lists three options once it has loaded.
        AlbumFixture.waitWithClock(() -> stickers.getChildCount() == 3);
        // Kept so the test can tell when the image changes; the check compares by identity.
        Object unchanged = edit.imageView.getDrawable();
        stickers.getChildAt(0).performClick();
        // Waits until the sticker has replaced the image's drawable and the third option has its
        // bitmap loaded.
        AlbumFixture.waitWithClock(() -> edit.imageView.getDrawable() != unchanged
                && ((ImageView) stickers.getChildAt(2)).getDrawable() instanceof BitmapDrawable);
        save(edit.getWindow().getDecorView(), "photo_edit_sticker");
    }
}
