package app.vision.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.vision.VisionFactoryTest;
import app.vision.model.Detection;
import app.vision.model.ProductGroup;
import common.network.UrlUtil;
import stubs.server.MlCloudBackend;
import stubs.server.StandInServer;
import vision.camera.AppContext;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionSearchClientTest {

    @Test
    public void searchFindsProductsWithGroupsAndCancelStopsTheCall() throws Exception {
        AppContext context = AppContext.initialize(RuntimeEnvironment.getApplication());
        context.setApiKey("key-4");
        MlCloudBackend.install("key-4");
        UrlUtil.setServiceUrls(StandInServer.start());
        SearchConfig config = new SearchConfig.Builder().setApiKey("shoes").setMaxResults(5).build();
        VisionSearchClient client = VisionSearchClient.getInstance(context, config);
        List<Detection> found = client.analyse(VisionFactoryTest.picture(300, 200, 0, Color.YELLOW,
                new int[]{20, 20, 80, 90}, new int[]{150, 40, 280, 180}));
        assertEquals(2, found.size());
        Detection largest = found.get(0);
        assertEquals("Yellow", largest.getLabel());
        assertEquals(new Rect(150, 40, 280, 180), largest.getBox());
        ProductGroup group = largest.getProducts().get(0);
        assertEquals("yellow", group.getId());
        assertEquals("Yellow", group.getName());
        assertEquals("shoes-yellow", group.getItems().get(0).getCategory());

        assertNotNull(client.pendingCall);
        client.cancel();
        assertNull(client.pendingCall);
    }
}
