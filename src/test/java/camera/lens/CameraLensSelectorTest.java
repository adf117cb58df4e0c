/*
 * Checks that CameraLensSelector opens the camera facing the requested way and takes its preview
 * size, picture size and fps range from the lists that camera offers. It also checks that the
 * selector returns null for a facing value it cannot match. The test first writes the offered
 * lists into camera 1's parameters and releases that camera, so the selector opens it again with
 * those lists.
 */
package camera.lens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vision.camera.LensEngineTest;

@RunWith(RobolectricTestRunner.class)
public class CameraLensSelectorTest {

    private static LensConfig config(int facing, int width, int height, int fps) {
        LensConfig config = new LensConfig();
        config.setFacing(facing);
        config.setPreviewSize(new Size(width, height));
        config.setFps(fps);
        return config;
    }

    @Test
    public void sizesShareARatioClosestToTheRequestAndFpsRangeIsClosest() {
        // Camera 1 is the camera that a back-facing request is expected to open.
        LensEngineTest.cameras(true);
        Camera prep = Camera.open(1);
        Camera.Parameters p = prep.getParameters();
        p.set("preview-size-values", "320x240,640x480,1280x720,1920x1080");
        p.set("picture-size-values", "1600x1200,3840x2160");
        p.set("preview-fps-range-values", "(15000,15000),(10000,30000),(30000,30000)");
        prep.setParameters(p);
        prep.release();

        SelectedLens lens = new CameraLensSelector().select(RuntimeEnvironment.getApplication(),
                config(Camera.CameraInfo.CAMERA_FACING_BACK, 1200, 700, 30));
        Camera.Parameters chosen = lens.getCamera().getParameters();
        // The request of 1200 by 700 has a ratio near 1.71. Both 1280 by 720 and 1920 by 1080 have
        // the nearer ratio 1.78, against 1.33 for the others, and 1280 by 720 is closer in size.
        // The picture size 3840 by 2160 shares that ratio, and a 30 fps request picks the fixed
        // range (30000, 30000).
        assertEquals(1280, chosen.getPreviewSize().width);
        assertEquals(3840, chosen.getPictureSize().width);
        int[] fps = new int[2];
        chosen.getPreviewFpsRange(fps);
        assertArrayEquals(new int[]{30000, 30000}, fps);
        assertEquals(1, lens.getRotation());
        // Releasing the camera lets the next select call open it again.
        lens.getCamera().release();

        lens = new CameraLensSelector().select(RuntimeEnvironment.getApplication(),
                config(Camera.CameraInfo.CAMERA_FACING_BACK, 600, 500, 15));
        // A request of 600 by 500 (ratio 1.2) is nearer 4:3, where 640 by 480 is closer in size
        // than 320 by 240; the picture size follows with 1600 by 1200.
        assertEquals(640, lens.getCamera().getParameters().getPreviewSize().width);
        assertEquals(1600, lens.getCamera().getParameters().getPictureSize().width);
        lens.getCamera().release();

        assertNull(new CameraLensSelector().select(RuntimeEnvironment.getApplication(), config(7, 640, 480, 15)));
    }
}
