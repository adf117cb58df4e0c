/*
 * Checks the album folder picker on the make-picture screen's second tab. Three images are added
 * to two folders, the screen is built and its second tab opened, and the test waits on the clock
 * until two folder tabs exist. It then checks that the camera folder comes first and the shots
 * folder second, and that tapping the only image in the first grid sets the layer view's
 * background to that image's red.
 */
package com.bramerel.app.main.image.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.make.MakePictureActivity;
import com.bramerel.app.main.make.view.MPLayerView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomAlbumFolderViewTest {

    @Test
    public void foldersWithCameraFirstAndATapSetsTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two images go to Shots and the red one to Camera; Camera is added last, so its first
        // place cannot come from insertion order.
        AlbumFixture.addImage(app, "Pictures/Shots", "b.png", Color.GREEN);
        AlbumFixture.addImage(app, "Pictures/Shots", "c.png", Color.BLUE);
        AlbumFixture.addImage(app, "DCIM/Camera", "a.png", Color.RED);
        MakePictureActivity activity = Robolectric.buildActivity(MakePictureActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        // The tab bar's second child opens the page held as the second child of tabContent.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabContent)).getChildAt(1);
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Folder loading is asynchronous; waitWithClock polls until two tabs exist, then the
        // looper runs a further 100 ms so posted page setup finishes.
        AlbumFixture.waitWithClock(() -> tabs.getTabCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The "newest" pseudo-album is left out and the camera folder comes first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Camera", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Shots", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // ViewPager2 holds a RecyclerView as its first child, whose first child is the grid for
        // the first tab, Camera, with its one image.
        RecyclerView pages = (RecyclerView) ((ViewPager2) page.findViewById(R.id.view_pager)).getChildAt(0);
        RecyclerView grid = (RecyclerView) pages.getChildAt(0);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        // Tapping that image must make the background's pixel (1, 1) red.
        assertEquals(Color.RED, ((MPLayerView) activity.findViewById(R.id.layerView)).getShownBackground().getPixel(1, 1));
    }
}
