/*
 * Runs the image saver under Robolectric. A bitmap saved to the camera folder must be a JPEG, and
 * a rotated copy must land in the cache at the turned width. Sharing must fail for a missing file,
 * and otherwise it must start a chooser whose stream goes through the app's FileProvider.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    /**
     * Reads the first two bytes of a file, enough to check for the JPEG start marker FF D8.
     */
    private static byte[] head(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] b = new byte[2];
            in.read(b);
            return b;
        }
    }

    @Test
    public void savesJpegToCameraRotatesToCacheAndSharesThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        String camera = ImageSaver.INSTANCE.saveToCamera(bitmap);
        assertTrue(camera.endsWith(".jpg") && camera.contains("DCIM/Camera"));
        byte[] magic = head(camera);
        assertEquals((byte) 0xFF, magic[0]);
        assertEquals((byte) 0xD8, magic[1]);

        String rotated = ImageSaver.INSTANCE.saveRotatedBitmap(app, bitmap, 90);
        assertTrue(rotated.startsWith(app.getCacheDir().getAbsolutePath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(rotated, bounds);
        // The 40 by 20 bitmap turned 90 degrees is 20 wide; decoding only the bounds avoids
        // loading the pixels.
        assertEquals(20, bounds.outWidth);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A path with no file behind it gives false.
        assertFalse(ImageSaver.INSTANCE.shareImage(activity, new File(app.getCacheDir(), "none.png").getPath()));
        android.content.pm.ResolveInfo target = new android.content.pm.ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "share.target";
        target.activityInfo.name = "share.target.Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        assertTrue(ImageSaver.INSTANCE.shareImage(activity, rotated));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        // The chooser wraps the send intent in EXTRA_INTENT, and the image travels as a content
        // URI in EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talnodex.treasure.elder.app.fileprovider", uri.getAuthority());
    }
}
