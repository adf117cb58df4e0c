package app.vision.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.vision.VisionFactoryTest;
import app.vision.model.Detection;
import app.vision.model.ProductGroup;
import vision.camera.AppContext;
import vision.camera.Frame;
import vision.camera.MLException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionSearchClientTest {

    @Test
    public void searchFindsProductsWithGroupsAndCancelStopsTheCall() throws Exception {
        AppContext context = VisionFactoryTest.cloud("key-4");
        Frame frame = VisionFactoryTest.picture(300, 200, 0, Color.YELLOW, new int[]{20, 20, 80, 90},
                new int[]{150, 40, 280, 180});
        SearchConfig.Builder config = new SearchConfig.Builder().setApiKey("shoes").setMaxResults(5);
        // Without a region the search is refused before any request.
        Exception noRegion = VisionSearchClient.getInstance(context, config.build()).analyseAsync(frame).getException();
        assertEquals(5, ((MLException) noRegion).getErrCode());

        // The region is the only change from the refused config, so it is what lets the search go
        // out.
        VisionSearchClient client = VisionSearchClient.getInstance(context, config.setRegion(SearchConfig.REGION_DE).build());
        List<Detection> found = client.analyse(frame);
        assertEquals(2, found.size());
        // The 130 by 140 box at (150, 40) is larger than the 60 by 70 box at (20, 20), so it comes
        // first.
        Detection largest = found.get(0);
        assertEquals("Yellow", largest.getLabel());
        // JPEG blurs the edges by a pixel.
        Rect box = largest.getBox();
        assertEquals(150, box.left, 2);
        assertEquals(180, box.bottom, 2);
        ProductGroup group = largest.getProducts().get(0);
        assertEquals("yellow", group.getId());
        assertEquals("Yellow", group.getName());
        // The category joins the config's "shoes" value with the group id "yellow".
        assertEquals("shoes-yellow", group.getItems().get(0).getCategory());

        // pendingCall is still set after analyse returns; cancel drops it.
        assertNotNull(client.pendingCall);
        client.cancel();
        assertNull(client.pendingCall);
    }
}
