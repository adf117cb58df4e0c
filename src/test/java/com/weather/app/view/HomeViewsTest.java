/*
 * Checks two home views inside the empty TestActivity. The first is the pull-to-refresh
 * LoadingHeader, whose Lottie animation plays on pull-down and stops when the refresh ends. The
 * second is MatcheScreenLinearLayout, whose first child is stretched to the height the other
 * children leave free.
 */
package com.weather.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.weather.app.TestActivity;
import com.weather.app.WeatherRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeViewsTest {

    @Test
    public void loadingHeaderPlaysWhilePulledAndStopsWhenDone() throws Exception {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The test screen shows its empty layout.
        assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        // The header is added to the content frame so it is attached before its animation loads.
        LoadingHeader header = new LoadingHeader(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(header);
        // The animation file loads off the main thread.
        WeatherRig.waitFor(() -> header.mViewLottie.getComposition() != null);
        // The header reacts to state changes: going from None to PullDownToRefresh starts the
        // animation, and going from RefreshFinish to None stops it.
        header.onStateChanged(null, RefreshState.None, RefreshState.PullDownToRefresh);
        assertTrue(header.mViewLottie.isAnimating());
        header.onStateChanged(null, RefreshState.RefreshFinish, RefreshState.None);
        assertFalse(header.mViewLottie.isAnimating());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void tallScreenStretchesTheFirstChild() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        MatcheScreenLinearLayout layout = new MatcheScreenLinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView first = new TextView(activity);
        layout.addView(first, new LinearLayout.LayoutParams(100, 50));
        layout.addView(new View(activity), new LinearLayout.LayoutParams(100, 50));
        // At the default density the 800dp qualifier gives an 800 px tall screen. The second child
        // keeps its 50, so the first is stretched from 50 to 800 − 50 = 750.
        layout.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(750, first.getMeasuredHeight());
    }
}
