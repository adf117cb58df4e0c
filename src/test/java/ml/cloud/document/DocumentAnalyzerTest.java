package ml.cloud.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.vision.VisionFactoryTest;
import vision.camera.AppContext;
import vision.camera.Frame;
import vision.camera.MLException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentAnalyzerTest {

    @Test
    public void documentComesBackAsABlockLineWordTree() throws Exception {
        AppContext context = VisionFactoryTest.cloud("key-2");
        Frame page = VisionFactoryTest.picture(300, 200, 0, Color.BLACK, new int[]{10, 10, 60, 20},
                new int[]{80, 10, 150, 20}, new int[]{10, 24, 120, 34}, new int[]{10, 120, 200, 130});
        TextResult result = DocumentAnalyzer.getInstance(context, null).detectDocument(page).getResult();
        assertEquals(2, result.getBlocks().size());
        TextResult.TextBlock first = result.getBlocks().get(0);
        assertEquals(2, first.getLines().get(0).getWords().get(0).getElements().size());
        assertEquals(10, first.getBounds().top);
        // The text is the recognised text (empty here), never the page's language code.
        assertFalse(result.getText().contains("und"));
        assertTrue(result.getText().trim().isEmpty());

        AnalyzerSetting border = new AnalyzerSetting.Builder().enableDetectBorder().build();
        Exception e = DocumentAnalyzer.getInstance(context, border).detectDocument(page).getException();
        assertEquals(2, ((MLException) e).getErrCode());
    }
}
