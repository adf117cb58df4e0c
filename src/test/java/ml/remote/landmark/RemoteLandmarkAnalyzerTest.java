/*
 * Checks that the cloud landmark analyzer, limited to one result, returns the larger of two
 * regions on a blue picture, with its name, a confidence above 0.9 and its exact box.
 */
package ml.remote.landmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.vision.VisionFactoryTest;
import vision.camera.AppContext;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteLandmarkAnalyzerTest {

    @Test
    public void landmarksAreTheLargestRegionsWithNameConfidenceAndBox() throws Exception {
        AppContext context = VisionFactoryTest.cloud("key-3");
        // setTopNum(1) keeps a single result; of the 20×20 and 100×100 boxes, the 100×100 one is
        // returned.
        LandmarkSettings settings = new LandmarkSettings.LandmarkSettingsBuilder().setTopNum(1).build();
        List<LandmarkResult> results = RemoteLandmarkAnalyzer.getInstance(context, settings)
                .asyncAnalyseFrame(VisionFactoryTest.picture(200, 200, 0, Color.BLUE,
                        new int[]{10, 10, 30, 30}, new int[]{50, 60, 150, 160})).getResult();
        assertEquals(1, results.size());
        assertEquals("Blue landmark", results.get(0).getLandmarkName());
        assertEquals(new Rect(50, 60, 150, 160), results.get(0).getBoundingBox());
        assertTrue(results.get(0).getConfidence() > 0.9f);
    }
}
