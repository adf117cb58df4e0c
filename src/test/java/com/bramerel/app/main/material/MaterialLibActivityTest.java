/*
 * Checks the material library screen against a local test server. The first page fills the list.
 * The more button loads one last page and then disables itself. Tapping a picture downloads it
 * into app storage. A download the server fails gives null and leaves no file. Switching to the
 * other tab shows a single group with no further pages.
 */
package com.bramerel.app.main.material;

import static cm.largeboard.WaitUntilKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import com.bramerel.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialLibActivityTest {

    @Test
    public void pagesMaterialsAndDownloadsOne() throws Exception {
        MaterialLibActivity activity = Robolectric.buildActivity(MaterialLibActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.material_list);
        Button more = activity.findViewById(R.id.btn_more);
        // Page 1: four scenery groups (5 pictures) and two colour groups (3 pictures), each under a title.
        waitUntil(() -> list.getChildCount() == 14);
        assertTrue(more.isEnabled());
        more.performClick();
        // The last page adds two children, after which the more button is disabled.
        waitUntil(() -> list.getChildCount() == 16);
        assertFalse(more.isEnabled());
        // Child 1 is the first picture under the first title; its download lands under matting
        // with the picture's file name.
        list.getChildAt(1).performClick();
        waitUntil(() -> activity.getDownloadedPath() != null);
        assertTrue(activity.getDownloadedPath().endsWith("matting/1101_sky.png"));
        assertTrue(new File(activity.getDownloadedPath()).length() > 0);
        // A download the server fails gives no path and leaves no empty file.
        List<String> failed = new ArrayList<>();
        // The LiveData from the view model is observed with the activity as owner, and its first
        // value is collected.
        activity.getViewModel().downloadMaterialImage(StandInServer.url("photoapi/img/0_none.png"), 0).observe(activity, failed::add);
        waitUntil(() -> !failed.isEmpty());
        assertNull(failed.get(0));
        // A successful download lands under bgimage/matting in the files directory, so this is
        // where a leftover empty file would be.
        assertFalse(new File(activity.getFilesDir(), "bgimage/matting/0_none.png").exists());
        activity.findViewById(R.id.tab_soup).performClick();
        waitUntil(() -> list.getChildCount() == 2);
        assertFalse(more.isEnabled());
    }
}
