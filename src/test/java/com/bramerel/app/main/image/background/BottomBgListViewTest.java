/*
 * Drives the picture editor under Robolectric to check the background picker that sits in the
 * first child of its tab content. The first test taps items in the grid of the pager's first page.
 * A locked item puts the activity's see-video view into the lock frame and leaves the layer view
 * with no shown background. A later tap on an unlocked item applies a background and empties the
 * frame. The second test hides and reshows that tab's window before its load finishes, then checks
 * that the pager still ends with exactly two pages.
 */
package com.bramerel.app.main.image.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.make.MakePictureActivity;
import com.bramerel.app.main.make.view.MPLayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomBgListViewTest {

    @Test
    public void aLockedBackgroundWaitsBehindTheVideoAndAFreeOneApplies() throws Exception {
        MakePictureActivity activity = Robolectric.buildActivity(MakePictureActivity.class).setup().get();
        // The tab content's first child holds the pager; a ViewPager2 keeps its pages in an inner
        // RecyclerView at child 0, which is why the pager's first child is cast to RecyclerView.
        ViewGroup online = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabContent)).getChildAt(0);
        RecyclerView pages = (RecyclerView) ((ViewPager2) online.findViewById(R.id.view_pager)).getChildAt(0);
        // Page 1 of the first tab: the four scenery groups, the third one locked.
        AlbumFixture.waitWithClock(() -> pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() == 4);
        RecyclerView grid = pages.getChildAt(0).findViewById(R.id.recycler_view);
        MPLayerView layerView = activity.findViewById(R.id.layerView);

        FrameLayout lock = activity.findViewById(R.id.flLock);
        // Index 2 is the locked third group; the lock view is added asynchronously, so the test
        // waits for the frame to hold one child before asserting.
        grid.getChildAt(2).performClick();
        AlbumFixture.waitWithClock(() -> lock.getChildCount() == 1);
        assertSame(activity.getSeeVideoView(), lock.getChildAt(0));
        assertNull(layerView.getShownBackground());

        // Index 0 is an unlocked group, so this tap both applies its picture and takes the
        // see-video view out of the lock frame.
        grid.getChildAt(0).performClick();
        AlbumFixture.waitWithClock(() -> layerView.getShownBackground() != null);
        assertEquals(0, lock.getChildCount());
    }

    @Test
    public void hiddenAndShownAgainBeforeTheLoadTheTabsLoadOnce() throws Exception {
        MakePictureActivity activity = Robolectric.buildActivity(MakePictureActivity.class).setup().get();
        View online = ((ViewGroup) activity.findViewById(R.id.tabContent)).getChildAt(0);
        // The GONE then VISIBLE pair is sent before any data has arrived, so a load started on
        // each visibility change would fill the pager twice.
        online.dispatchWindowVisibilityChanged(View.GONE);
        online.dispatchWindowVisibilityChanged(View.VISIBLE);
        ViewPager2 pager = online.findViewById(R.id.view_pager);
        AlbumFixture.waitWithClock(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        // The sleep and the looper idle give any second load time to land; a repeated load would
        // leave the count at something other than 2.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getItemCount());
    }
}
