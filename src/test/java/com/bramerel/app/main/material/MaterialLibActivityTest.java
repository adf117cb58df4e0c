package com.bramerel.app.main.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import app.config.AppConfig2;
import app.registry.ServiceRegistry;

import com.bramerel.app.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PhotoApiBackend;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialLibActivityTest {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        PhotoApiBackend.install();
        AppConfig2.INSTANCE.getRegistry().setHost(base.substring("http://".length(), base.length() - 1));
        ServiceRegistry.instance = null;
        ServiceRegistry.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pagesMaterialsAndDownloadsOne() throws Exception {
        MaterialLibActivity activity = Robolectric.buildActivity(MaterialLibActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.material_list);
        Button more = activity.findViewById(R.id.btn_more);
        // Page 1: four scenery groups (5 pictures) and two colour groups (3 pictures), each under a title.
        waitFor(() -> list.getChildCount() == 14);
        assertTrue(more.isEnabled());
        more.performClick();
        waitFor(() -> list.getChildCount() == 16);
        assertFalse(more.isEnabled());
        list.getChildAt(1).performClick();
        waitFor(() -> activity.getDownloadedPath() != null);
        assertTrue(activity.getDownloadedPath().endsWith("matting/1101_sky.png"));
        assertTrue(new File(activity.getDownloadedPath()).length() > 0);
        activity.findViewById(R.id.tab_soup).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertFalse(more.isEnabled());
    }
}
