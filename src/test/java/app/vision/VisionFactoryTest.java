package app.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

import app.vision.label.ConfidenceOptions;
import app.vision.label.ImageLabel;
import app.vision.label.ImageLabeler;
import common.network.UrlUtil;
import face.convert.FaceDetector;
import image.label.cloud.RemoteLabelerClient;
import ocr.detector.FrameTextDetector;
import ocr.detector.LocalTextDetector;
import ocr.detector.OcrDetector;
import sdk.kit.ml.vision.objects.internal.client.DetectorManager;
import platform.services.ml.kit.face.Face;
import platform.services.ml.kit.face.FaceDetectorOptions;
import sdk.kit.ml.vision.objects.DetectedObject;
import sdk.kit.ml.vision.objects.DetectorOptions;
import sdk.kit.ml.vision.objects.ObjectAnalyzer;
import stubs.server.MlCloudBackend;
import stubs.server.StandInServer;
import vision.camera.AppContext;
import vision.camera.Frame;
import vision.detect.model.DetectionResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionFactoryTest {
    private Application app;
    private VisionFactory factory;

    /** White pixels with the given rectangles (left, top, right, bottom) in the given colour. */
    public static int[] pixels(int w, int h, int colour, int[]... boxes) {
        // Pixels are row-major at index y * w + x, and boxes are half-open, so {10, 10, 30, 30}
        // colours the 20 by 20 block at x 10 to 29 and y 10 to 29. Boxes must lie within w and h:
        // a right edge past w carries into the next row, and a right edge left of the left one
        // makes Arrays.fill throw IllegalArgumentException.
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, Color.WHITE);
        for (int[] b : boxes) {
            for (int y = b[1]; y < b[3]; y++) {
                java.util.Arrays.fill(px, y * w + b[0], y * w + b[2], colour);
            }
        }
        return px;
    }

    /** A white picture with the given rectangles (left, top, right, bottom) in the given colour. */
    public static Frame picture(int w, int h, int rotation, int colour, int[]... boxes) {
        // Bitmap.createBitmap from an int array gives an immutable bitmap; the mutable copy lets a
        // test draw on the frame afterwards, as the labeler test does with setPixel.
        Bitmap bitmap = Bitmap.createBitmap(pixels(w, h, colour, boxes), w, h, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        return new Frame.Builder().setBitmap(bitmap).setRotation(rotation).build();
    }

    /** The app's context holding the API key, with the ML cloud stand-in accepting that key. */
    public static AppContext cloud(String apiKey) throws IOException {
        AppContext context = AppContext.initialize(RuntimeEnvironment.getApplication());
        context.setApiKey(apiKey);
        MlCloudBackend.install(apiKey);
        UrlUtil.setServiceUrls(StandInServer.start());
        return context;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        factory = VisionFactory.create(AppContext.initialize(app));
    }

    @After
    public void tearDown() throws Exception {
        // The detectors are process-wide singletons and caches: end them as an app closing them would.
        FaceDetector.getInstance().release(app);
        OcrDetector.getInstance().release(app);
        RemoteLabelerClient.getInstance().stop(app);
        DetectorManager.getInstance().stopDetector(app);
        // Emptying these static collections means the next test's create and getInstance calls
        // start from nothing, including the statistics flag that the last test turns off.
        ObjectAnalyzer.ANALYZERS.clear();
        ImageLabeler.onDeviceInstances.clear();
        LocalTextDetector.instances.clear();
        StatisticsPreferences.instances.clear();
    }

    @Test
    public void faceDetectorKeepsFacesByMinimumSizeAndLargestOnly() {
        FaceDetector detector = factory.createFaceDetector();
        // A 20 by 20 square at (10, 10) and a 40 by 40 square at (100, 100) on a 200 by 200 frame;
        // with the factory's default options both count as faces, and the second in the list is
        // the 40-wide one.
        Frame frame = picture(200, 200, 0, Color.BLACK, new int[]{10, 10, 30, 30}, new int[]{100, 100, 140, 140});
        List<Face> faces = detector.detect(frame, VisionFactory.faceDetectorOptions, factory.context);
        assertEquals(2, faces.size());
        assertEquals(40f, faces.get(1).getWidth(), 2f);

        // These options are expected to keep only the largest face, so the 40 by 40 square
        // survives and the 20 by 20 one is dropped.
        FaceDetectorOptions largest = new FaceDetectorOptions(0, 3, 1, 0, 1, 1, false, true, 0.1f);
        faces = detector.detect(picture(200, 200, 0, Color.BLACK, new int[]{10, 10, 30, 30}, new int[]{100, 100, 140, 140}),
                largest, factory.context);
        assertEquals(1, faces.size());
        assertEquals(40f, faces.get(0).getHeight(), 2f);

        // On a frame turned a quarter, a face of 20 in 200 (0.1) is not above the minimum size.
        Frame turned = picture(200, 200, 1, Color.BLACK, new int[]{10, 10, 30, 30}, new int[]{100, 100, 140, 140});
        faces = detector.detect(turned, VisionFactory.faceDetectorOptions, factory.context);
        assertEquals(1, faces.size());
        assertEquals(100f, faces.get(0).getPosition().x, 2f);
    }

    @Test
    public void labelerGivesDominantColoursFromTheMinimumConfidenceUp() {
        // Red fills rows 0 to 59 and the loop paints rows 60 to 99 blue, so the 100 by 100 frame
        // is 60% red and 40% blue with no white left; the red share gives the 0.6 confidence
        // below.
        Frame frame = picture(100, 100, 0, Color.RED, new int[]{0, 0, 100, 60});
        for (int y = 60; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                frame.getBitmap().setPixel(x, y, Color.BLUE);
            }
        }
        ImageLabeler labeler = factory.createImageLabeler(
                new ConfidenceOptions.ConfidenceOptionsBuilder().setMinConfidence(0.5f).build());
        // With a minimum of 0.5 only red at 0.6 passes, and blue at 0.4 is dropped.
        SparseArray<ImageLabel> labels = labeler.detect(frame);
        assertEquals(1, labels.size());
        assertEquals("Red", labels.get(0).getText());
        assertEquals(0.6f, labels.get(0).getConfidence(), 0.03f);

        ImageLabeler all = factory.createImageLabeler(
                new ConfidenceOptions.ConfidenceOptionsBuilder().setMinConfidence(0.1f).build());
        assertEquals(2, all.detectAsync(frame).getResult().size());
        assertThrows(IllegalArgumentException.class, () -> labeler.detect(null));
    }

    @Test
    public void textRecognizerGroupsLinesIntoBlocksWithCorners() {
        // The first two boxes share rows 20 to 29 and form one line of two words; the third box,
        // five pixels lower, is a second line in the same block; the box at rows 100 to 109 is far
        // enough down to start its own block.
        Frame frame = picture(200, 150, 0, Color.BLACK, new int[]{10, 20, 50, 30}, new int[]{70, 20, 110, 30},
                new int[]{10, 35, 90, 45}, new int[]{10, 100, 150, 110});
        DetectionResult result = factory.createTextRecognizer().recognize(frame).getResult();
        assertEquals(2, result.getItems().size());
        DetectionResult.DetectedLine block = result.getItems().get(0);
        assertEquals(2, block.getComponents().size());
        assertEquals(2, block.getComponents().get(0).getComponents().size());
        assertEquals(4, block.getCorners().length);
        // The first block's box is the union of its three rectangles: left 10 and top 20 from the
        // first word, right 110 from the second word, bottom 45 from the second line.
        assertEquals(new Rect(10, 20, 110, 45), block.getBoundingBox());
        assertEquals(new Rect(10, 100, 150, 110), result.getItems().get(1).getBoundingBox());
        // Without options the detector keeps the ones it has.
        assertEquals(2, LocalTextDetector.getInstance(factory.context, null).recognize(frame).getResult().getItems().size());

        FrameTextDetector detector = new FrameTextDetector(app, null);
        // The frame-based detector returns the blocks keyed 0 and 1, and key 1 is the lone lower
        // line.
        SparseArray<DetectionResult.DetectedLine> blocks = detector.detectFrame(frame);
        assertEquals(2, blocks.size());
        assertEquals(1, blocks.get(1).getComponents().size());
        assertThrows(IllegalArgumentException.class, () -> detector.detectFrame(null));
    }

    @Test
    public void objectDetectorBoxesRegionsAndKeepsTheLargestUnlessMultiple() throws Exception {
        // A 40 by 30 box (area 1200) and an 80 by 70 box (area 5600) on a 200 by 200 frame.
        Frame frame = picture(200, 200, 0, Color.GREEN, new int[]{10, 10, 50, 40}, new int[]{100, 120, 180, 190});
        ObjectAnalyzer multiple = factory.createObjectDetector(new DetectorOptions.Builder().enableMultipleObjects().build());
        SparseArray<DetectedObject> objects = multiple.detect(frame);
        assertEquals(2, objects.size());
        assertEquals(new Rect(10, 10, 50, 40), objects.get(0).bounds);
        // Without the multiple-objects option, only the larger box with area 5600 is returned.
        List<DetectedObject> single = factory.createObjectDetector().analyzeAsync(frame).getResult();
        assertEquals(1, single.size());
        assertEquals(new Rect(100, 120, 180, 190), single.get(0).bounds);
        assertThrows(IllegalArgumentException.class, () -> multiple.detect(null));
        multiple.stop();
    }

    @Test
    public void statisticsFlagIsKeptPerApp() {
        assertTrue(factory.isStatisticsAllowed());
        factory.setStatisticsAllowed(false);
        // A second factory over the same app's context reads the flag that the first factory
        // cleared, so the setting is held for the app and not in the factory object.
        assertFalse(VisionFactory.create(AppContext.getInstance()).isStatisticsAllowed());
    }
}
