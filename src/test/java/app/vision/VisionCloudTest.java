/*
 * Robolectric tests of VisionFactory's cloud recognizers, built on a context whose API key is
 * key-1. Native graphics mode is used so that frames are drawn with real pixels.
 * VisionFactoryTest.picture builds each frame from a size, a colour and rectangles. The tests
 * check three things: text boxes come back in the frame's own pixels for line and full-level
 * results; a wrong key, a missing key and an empty service URL list give kit error codes; and
 * image labels are the dominant colours above a minimum confidence.
 */
package app.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.vision.label.ClassificationOptions;
import app.vision.label.ImageLabel;
import common.network.UrlUtil;
import ocr.detector.CloudTextAnalyzer;
import vision.camera.AppContext;
import vision.camera.Frame;
import vision.camera.MLException;
import vision.detect.model.DetectionResult;
import vision.detect.model.ModelSpec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionCloudTest {
    private AppContext context;
    private VisionFactory factory;

    @Before
    public void setUp() throws Exception {
        context = VisionFactoryTest.cloud("key-1");
        factory = VisionFactory.create(context);
    }

    private static int code(CloudTextAnalyzer analyzer, Frame frame) {
        Exception e = analyzer.recognizeText(frame).getException();
        // Returns the MLException code of a failed task, or -1 when the error is of another kind
        // or absent.
        return e instanceof MLException ? ((MLException) e).getErrCode() : -1;
    }

    @Test
    public void cloudTextComesBackInOriginalPixelsForBothVersions() {
        // The short side 1350 is sent shrunk to 1080, and the boxes are scaled back.
        Frame frame = VisionFactoryTest.picture(1200, 1350, 0, Color.BLACK,
                new int[]{100, 200, 600, 260}, new int[]{100, 900, 1000, 960});
        DetectionResult lines = factory.createCloudTextRecognizer().recognizeText(frame).getResult();
        assertEquals(2, lines.getItems().size());
        Rect first = lines.getItems().get(0).getBoundingBox();
        // The scale factor is 1080/1350 = 0.8, so a left edge of 100 is sent as 80 and scaled back
        // to 100; the tolerance of 3 pixels absorbs rounding.
        assertEquals(100, first.left, 3);
        assertEquals(600, first.right, 3);
        // The second item's bottom, 960, matches the second rectangle's.
        assertEquals(960, lines.getItems().get(1).getBoundingBox().bottom, 3);

        ModelSpec document = new ModelSpec.ModelSpecBuilder().setVersion(ModelSpec.LEVEL_FULL).build();
        DetectionResult blocks = factory.createCloudTextRecognizer(document).recognizeText(frame).getResult();
        assertEquals(2, blocks.getItems().size());
        // At the full level the second block holds a single component, whose right edge is 1000,
        // as in the original frame.
        assertEquals(1, blocks.getItems().get(1).getComponents().size());
        assertEquals(1000, blocks.getItems().get(1).getBoundingBox().right, 3);
    }

    @Test
    public void serverRefusalsBecomeTheKitErrorCodes() {
        Frame frame = VisionFactoryTest.picture(100, 100, 0, Color.BLACK, new int[]{10, 10, 90, 30});
        CloudTextAnalyzer analyzer = factory.createCloudTextRecognizer();
        context.setApiKey("wrong");
        assertEquals(19, code(analyzer, frame));
        context.setApiKey(null);
        assertEquals(15, code(analyzer, frame));
        // With the key still null, a spec built with enable() gives a code different from the
        // plain recognizer's.
        ModelSpec keyed = new ModelSpec.ModelSpecBuilder().enable().build();
        assertEquals(2, code(factory.createCloudTextRecognizer(keyed), frame));
        context.setApiKey("key-1");
        // The key is restored, but clearing the service URLs leaves no server to reach.
        UrlUtil.setServiceUrls("");
        assertEquals(2, code(analyzer, frame));
    }

    @Test
    public void cloudLabelsAreTheDominantColoursAboveTheMinimum() {
        Frame frame = VisionFactoryTest.picture(100, 100, 0, Color.RED, new int[]{0, 0, 100, 70});
        ClassificationOptions options = new ClassificationOptions.ClassificationOptionsBuilder().setMinConfidence(0.5f).build();
        SparseArray<ImageLabel> labels = factory.createAutoMlImageLabeler(options).detect(frame);
        // The rectangle covers 70 of the 100 rows; a 0.5 minimum keeps only Red.
        assertEquals(1, labels.size());
        assertEquals("Red", labels.get(0).getText());
        List<ImageLabel> all = factory.createAutoMlImageLabeler(
                new ClassificationOptions.ClassificationOptionsBuilder().setMinConfidence(0.1f).build())
                .detectAsync(frame).getResult();
        assertEquals(2, all.size());
        // Lowering the minimum to 0.1 adds a second, less confident label, which is listed after
        // the first.
        assertTrue(all.get(1).getConfidence() < all.get(0).getConfidence());
    }
}
