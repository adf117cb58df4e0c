/*
 * Renders the weather screens in a native-graphics Robolectric run at a fixed 360×720dp xhdpi size
 * and saves each one through StartRunner. The screens are the splash's permission tip, the home
 * after a set GPS position, a home-screen widget, and the weather notification built from the
 * current page's data.
 */
package com.weather.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import cm.largeboard.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start runner's weather part: launches the weather splash and the home after a location and
 * a weather load, and writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WeatherScreensRunner {

    /**
     * Saves view at its own laid-out size; the widget and the notification below pass fixed pixel
     * sizes instead.
     */
    static void save(View view, String name) throws Exception {
        StartRunner.saveView(view, view.getWidth(), view.getHeight(), name);
    }

    @Test
    public void weatherSplashAndHome() throws Exception {
        WeatherRig.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's queued work before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        save(tip.getWindow().getDecorView(), "weather_splash_tip");
        // Finishes the splash before the home is built directly, so only the home takes part in
        // the rest of the test.
        splash.finish();

        // Gives a GPS fix with location granted, so the home has a position to load weather for.
        WeatherRig.setPosition(39.96, 116.30);
        MainActivity home = WeatherRig.openHome().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(home.getWindow().getDecorView(), "weather_home");

        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(home);
        // Creates an instance of the app's widget provider with its layout; the returned id is
        // used to fetch the widget's view.
        int id = shadowOf(widgets).createWidget(com.alvaza.tianqi.weather.WeatherAppWidget.class, R.layout.weather_app_widget);
        View widget = shadowOf(widgets).getViewFor(id);
        StartRunner.saveView(widget, 720, 300, "weather_widget");

        app.notification.WeatherNotificationService notifier = app.registry.ServiceRegistry.getInstance()
                .get(app.notification.WeatherNotificationService.class);
        int page = home.viewPager.getCurrentItem();
        // The home keeps each area's weather by area code as an array whose first two items are
        // the realtime and daily data, cast here for the notifier.
        Object[] weather = home.weatherByCode.get(home.areas.get(page).getCode());
        notifier.updateNotification((com.weather.app.bean.RealTimeBean) weather[0], (com.weather.app.bean.DailyBean) weather[1]);
        // Applies the notification's RemoteViews onto a throwaway FrameLayout parent so the
        // content can be drawn to an image.
        View content = framework.base.notification.NotificationSender.getCurrent().contentView
                .apply(home.getApplicationContext(), new android.widget.FrameLayout(home.getApplicationContext()));
        StartRunner.saveView(content, 720, 128, "weather_notification");
    }
}
