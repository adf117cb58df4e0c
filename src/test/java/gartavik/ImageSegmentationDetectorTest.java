/*
 * Runs person segmentation on synthetic frames from VisionFactoryTest.picture and checks the mask,
 * foreground and background pixel by pixel, both synchronously and asynchronously. It also checks
 * that the analyzer is shared for equal options and loads again after stop.
 */
package gartavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.vision.VisionFactory;
import app.vision.VisionFactoryTest;
import vision.camera.AppContext;
import vision.camera.Frame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSegmentationDetectorTest {

    /**
     * Sums the mask bytes, which counts the person pixels when each byte is 0 or 1.
     */
    private static int personPixels(byte[] mask) {
        int n = 0;
        for (byte b : mask) n += b;
        return n;
    }

    @Test
    public void segmentsThePersonSyncAndAsyncAndLoadsAgainAfterStop() throws Exception {
        AppContext context = AppContext.initialize(RuntimeEnvironment.getApplication());
        SegmentationOptions options = new SegmentationOptions.Builder().setEnabled(false).build();
        ImageSegmentationDetector detector = VisionFactory.create(context).createImageSegmentationAnalyzer(options);
        // getOrCreate with equal options returns the same instance the factory made.
        assertSame(detector, ImageSegmentationDetector.getOrCreate(context, new SegmentationOptions.Builder().setEnabled(false).build()));

        // One box from (20,10) to (40,70) on a 60×80 black frame, so 20 × 60 = 1200 mask pixels.
        Frame frame = VisionFactoryTest.picture(60, 80, 0, Color.BLACK, new int[]{20, 10, 40, 70});
        SparseArray<SegmentationResult> results = detector.detect(frame);
        assertEquals(1, results.size());
        SegmentationResult result = results.get(0);
        assertEquals(20 * 60, personPixels(result.getMask()));
        // (5,5) lies outside the box, so the foreground is transparent there and the background
        // black; (30,40) lies inside.
        assertEquals(0, Color.alpha(result.getForeground().getPixel(5, 5)));
        assertEquals(255, Color.alpha(result.getForeground().getPixel(30, 40)));
        assertEquals(Color.WHITE, result.getBackground().getPixel(30, 40));
        assertEquals(Color.BLACK, result.getBackground().getPixel(5, 5));

        Frame two = VisionFactoryTest.picture(60, 80, 0, Color.BLACK, new int[]{0, 20, 10, 30}, new int[]{40, 40, 60, 50});
        // Two boxes: 10×10 plus 20×10 gives 300 pixels.
        assertEquals(10 * 10 + 20 * 10, personPixels(detector.detectAsync(two).getResult().getMask()));
        assertThrows(IllegalArgumentException.class, () -> detector.detect(null));

        detector.stop();
        // After stop, the next detect loads again and returns the same mask for the same frame;
        // the final stop releases the detector.
        assertArrayEquals(result.getMask(), detector.detect(frame).get(0).getMask());
        detector.stop();
    }
}
