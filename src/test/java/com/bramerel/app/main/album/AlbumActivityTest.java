/*
 * Tests the album screen against photos that the MediaStore provider lists: which files it shows,
 * how it groups them into folders, and what it returns when one is chosen. openAlbum launches it
 * from a host activity so the intent carries the EDIT mode, then waits for the scan to fill the
 * list.
 */
package com.bramerel.app.main.album;

import static cm.largeboard.WaitUntilKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bramerel.app.bean.PhotoTakePic;
import com.bramerel.app.bean.PhotoTitle;
import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.ShowMode;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
    }

    private AlbumActivity openAlbum() throws InterruptedException {
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        AlbumActivity.Companion.launch(host, ShowMode.EDIT, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // More than two entries means at least one photo follows the date header and the
        // take-picture entry, which fill the first two places.
        waitUntil(() -> album.getPhotos().size() > 2);
        return album;
    }

    @Test
    public void scansCameraPhotosUnderDateHeadersAndReturnsTheChosenOne() throws Exception {
        File a = AlbumFixture.addPhoto(app, "DCIM/Camera", "a.jpg", 20_000, "image/jpeg");
        File b = AlbumFixture.addPhoto(app, "DCIM/Camera", "b.png", 30_000, "image/png");
        File other = AlbumFixture.addPhoto(app, "Pictures/Shots", "c.jpg", 20_000, "image/jpeg");
        // This file is 2 000 bytes, far below the other photos, and together with the GIF it is
        // missing from every count below.
        AlbumFixture.addPhoto(app, "DCIM/Camera", "tiny.jpg", 2_000, "image/jpeg");
        AlbumFixture.addPhoto(app, "DCIM/Camera", "anim.gif", 20_000, "image/gif");

        AlbumActivity album = openAlbum();
        List<Photo> photos = album.getPhotos();
        assertTrue(photos.get(0) instanceof PhotoTitle);
        assertEquals("今天", ((PhotoTitle) photos.get(0)).getTitle());
        assertTrue(photos.get(1) instanceof PhotoTakePic);
        List<String> paths = new ArrayList<>();
        for (Photo p : photos.subList(2, photos.size())) {
            paths.add(p.path);
        }
        // Only the two camera files fill the grid: c.jpg from Shots is left out, and so are the
        // small file and the GIF.
        assertEquals(2, paths.size());
        assertTrue(paths.contains(a.getAbsolutePath()));
        assertTrue(paths.contains(b.getAbsolutePath()));
        assertFalse(paths.contains(other.getAbsolutePath()));

        List<String> folders = new ArrayList<>();
        for (AlbumItem item : album.getFolders()) {
            folders.add(item.name + ":" + item.photos.size());
        }
        // The first folder entry holds all three listed photos and comes before the per-folder
        // entries Camera:2 and Shots:1.
        assertEquals("最新:3", folders.get(0));
        assertTrue(folders.toString(), folders.contains("Camera:2") && folders.contains("Shots:1"));

        // Choosing the first real photo finishes the album with its path and mode as the result
        // and starts the image editor.
        album.onPhotoClicked(photos.get(2));
        assertTrue(album.isFinishing());
        Intent result = shadowOf(album).getResultIntent();
        assertEquals(photos.get(2).path, result.getStringExtra(AlbumActivity.EXTRA_PATH));
        assertEquals(ShowMode.EDIT, result.getSerializableExtra(AlbumActivity.EXTRA_MODE));
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals("com.bramerel.app.main.image.ImageEditActivity", edit.getComponent().getClassName());
    }

    @Test
    public void aFolderShowsItsPhotos() throws Exception {
        AlbumFixture.addPhoto(app, "DCIM/Camera", "a.jpg", 20_000, "image/jpeg");
        File shot = AlbumFixture.addPhoto(app, "Pictures/Shots", "c.jpg", 20_000, "image/jpeg");
        AlbumActivity album = openAlbum();
        AlbumItem shots = null;
        for (AlbumItem item : album.getFolders()) {
            if ("Shots".equals(item.name)) shots = item;
        }
        // A folder's list has no header or take-picture entry, so its single photo is entry 0.
        album.onFolderClicked(shots);
        assertEquals(1, album.getPhotos().size());
        assertEquals(shot.getAbsolutePath(), album.getPhotos().get(0).path);
    }
}
