package com.weather.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        WeatherRig.start();
    }

    @Test
    public void homeLocatesLoadsAndShowsTheLocatedCity() throws Exception {
        WeatherRig.setPosition(39.96, 116.30);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WeatherRig.waitFor(() -> !activity.pages.isEmpty() && activity.pages.get(0).lifeItems[0].getVisibility() == View.VISIBLE);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals("海淀区", activity.mainTitleBar.tvAddress.getText().toString());
        assertTrue(activity.pages.get(0).tvTemperature.getText().toString().endsWith("°"));
    }
}
