/*
 * Sends synthetic pages through the cloud document analyzer and the version-2 cloud text
 * recognizer, and checks that both read the reply as a block, line and word tree with matching
 * boxes. Afterwards it checks the returned text, that close cancels the pending call, and that
 * border detection fails.
 */
package ml.cloud.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import retrofit2.Call;

import app.vision.VisionFactory;
import app.vision.VisionFactoryTest;
import ocr.detector.CloudTextAnalyzer;
import vision.camera.AppContext;
import vision.camera.Frame;
import vision.camera.MLException;
import vision.detect.model.DetectionResult;
import vision.detect.model.ModelSpec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentAnalyzerTest {

    @Test
    public void documentComesBackAsABlockLineWordTree() throws Exception {
        // Cloud context with its own API key for this test.
        AppContext context = VisionFactoryTest.cloud("key-2");
        CloudTextAnalyzer v2 = VisionFactory.create(context).createCloudTextRecognizer(
                new ModelSpec.ModelSpecBuilder().setVersion(ModelSpec.LEVEL_FULL).build());
        Frame page = null;
        TextResult result = null;
        // Runs twice: first with the first three boxes as drawn, then with them shifted down by
        // 50, while the fourth box stays at 120–130, to check that the bounds follow the drawn
        // position.
        for (int dy = 0; dy <= 50; dy += 50) {
            // Boxes 1 and 2 sit side by side and box 3 sits four pixels below them, so the test
            // expects one block of two lines; the lone box at 120 forms the second block.
            page = VisionFactoryTest.picture(300, 200, 0, Color.BLACK, new int[]{10, 10 + dy, 60, 20 + dy},
                    new int[]{80, 10 + dy, 150, 20 + dy}, new int[]{10, 24 + dy, 120, 34 + dy}, new int[]{10, 120, 200, 130});
            result = DocumentAnalyzer.getInstance(context, null).detectDocument(page).getResult();
            assertEquals(2, result.getBlocks().size());
            TextResult.TextBlock first = result.getBlocks().get(0);
            assertEquals(10 + dy, first.getBounds().top);
            // The block's one section holds its two lines (TextWord), each with its own words.
            List<TextResult.TextWord> lines = first.getLines().get(0).getWords();
            assertEquals(2, lines.size());
            // The second line is the single word at x 10–120; the first line's second word is the
            // box at x 80–150.
            assertEquals(new Rect(10, 24 + dy, 120, 34 + dy), lines.get(1).getBounds());
            assertEquals(new Rect(80, 10 + dy, 150, 20 + dy), lines.get(0).getElements().get(1).getBounds());
            assertEquals(1, lines.get(1).getElements().size());
            // Cloud text version 2 reads the same reply: the block's two lines, the first with two words.
            DetectionResult.DetectedLine block = v2.recognizeText(page).getResult().getItems().get(0);
            assertEquals(2, block.getComponents().size());
            assertEquals(new Rect(80, 10 + dy, 150, 20 + dy),
                    block.getComponents().get(0).getComponents().get(1).getBoundingBox());
        }
        // The text is the recognised text (empty here), never the page's language code.
        assertFalse(result.getText().contains("und"));
        // The drawn boxes carry no characters, so the recognised text is blank after trimming.
        assertTrue(result.getText().trim().isEmpty());
        // close cancels the call that the analyzer last started.
        DocumentAnalyzer analyzer = DocumentAnalyzer.getInstance(context, null);
        Call<String> last = analyzer.pendingCall;
        analyzer.close();
        assertTrue(last.isCanceled());

        // With border detection turned on, the same page fails with an MLException whose code is
        // 2.
        AnalyzerSetting border = new AnalyzerSetting.Builder().enableDetectBorder().build();
        Exception e = DocumentAnalyzer.getInstance(context, border).detectDocument(page).getException();
        assertEquals(2, ((MLException) e).getErrCode());
    }
}
