package com.bramerel.app.main.album;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.media.MediaStoreStandIn;

/** Device photos for the album tests: files on external storage listed in the MediaStore stand-in. */
public final class AlbumFixture {
    private AlbumFixture() {
    }

    public static void setUp(Context app) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** A photo file of the given size in the folder under external storage, listed in MediaStore. */
    public static File addPhoto(Context app, String folder, String name, int bytes, String mime) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mime);
        values.put(MediaStore.Files.FileColumns.WIDTH, 100);
        values.put(MediaStore.Files.FileColumns.HEIGHT, 100);
        values.put(MediaStore.Files.FileColumns.SIZE, bytes);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /** A listed PNG of one colour (the album's size filter passes it: the entry says 20 000 bytes). */
    public static File addImage(Context app, String folder, String name, int color) throws IOException {
        File file = addPhoto(app, folder, name, 20_000, "image/png");
        writePng(file, 40, 30, color);
        return file;
    }

    /** Writes a PNG of one colour into the file. */
    public static void writePng(File file, int width, int height, int color) throws IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds, so delayed posts and layout frames run too. */
    public static void waitWithClock(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
