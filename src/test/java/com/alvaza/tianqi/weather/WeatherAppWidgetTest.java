/*
 * Tests the weather home-screen widget and its prompt on the application that WeatherRig.start()
 * prepares. The widget test makes the widget redraw with a time-tick broadcast and reads the views
 * that Robolectric's widget manager holds for the widget id. The prompt test checks the conditions
 * shouldShowWidgetPrompt reads from preferences.
 */
package com.alvaza.tianqi.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.weather.app.R;
import com.weather.app.SplashActivity;
import com.weather.app.WeatherRig;
import com.weather.app.bean.Area;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.store.LocalAreaStore;
import app.weather.base.core.config.remote.RemoteConfig;
import app.weather.base.util.DayUtils;
import cm.lib.utils.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppWidgetTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WeatherRig.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTheCurrentAreaRedrawsEachMinuteAndOpensTheSplash() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeatherAppWidget.class, R.layout.weather_app_widget);
        // No city yet: the placeholder place and the no-rain text.
        assertEquals(app.getString(R.string.home_2hour_no_rain), text(widgets.getViewFor(id), R.id.tv_future));
        assertTrue(WeatherAppWidget.hasWidgets(app));

        AreaManager areas = ServiceRegistry.getInstance().get(AreaManager.class);
        // Takes the first result of a local search; weather and temperature are set by hand so the
        // widget text is known.
        Area hangzhou = LocalAreaStore.getInstance().searchAreas("杭州").get(0);
        hangzhou.setWeather("LIGHT_RAIN");
        hangzhou.setTemperature(12.4);
        areas.addCity(hangzhou);
        // The rain line is read from the default preferences under the area code followed by
        // "-loc_max_probability".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(hangzhou.getCode() + "-loc_max_probability", "未来两小时有雨").apply();
        // The time tick triggers the redraw, and idling the main looper runs it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);
        assertEquals("杭州市", text(view, R.id.tv_address));
        // 12.4 degrees shows as 12, followed by the light-rain text.
        assertEquals("12°小雨", text(view, R.id.tv_desc));
        assertEquals("未来两小时有雨", text(view, R.id.tv_future));
        assertFalse(text(view, R.id.tv_time).isEmpty());

        view.findViewById(R.id.ll_widget_root).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The splash is told to skip to the location.
        assertTrue(opened.getBooleanExtra("skip_to_loc", false));
    }

    @Test
    public void promptNeedsTheRemoteFlagNoWidgetAFreshInstallAndComesOnceADay() {
        // Returns false before the remote flag is set.
        assertFalse(WeatherAppWidget.shouldShowWidgetPrompt(app));
        PrefsStore.putBoolean(RemoteConfig.WIDGET_PROMPT_KEY, true);
        assertTrue(WeatherAppWidget.shouldShowWidgetPrompt(app));
        // A second call on the same day returns false, because the prompt comes at most once a
        // day.
        assertFalse(WeatherAppWidget.shouldShowWidgetPrompt(app));

        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // After the default preferences are cleared and the first day is set three days before
        // today, the check returns false again.
        PrefsStore.putLong(DayUtils.FIRST_DAY_KEY, DayUtils.getDayKey(System.currentTimeMillis()) - 3);
        assertFalse(WeatherAppWidget.shouldShowWidgetPrompt(app));
    }
}
