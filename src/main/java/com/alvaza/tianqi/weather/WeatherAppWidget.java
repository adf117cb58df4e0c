/*
 * Draws the home-screen weather widget and keeps its clock current. Weather comes from the current
 * area held by AreaManager, and a saved next-hours text from default SharedPreferences.
 * pushWeatherToWidgets turns these into a title, temperature, Skycon and description, and
 * updateWidget builds a fresh RemoteViews per widget id. A single static TimeTickReceiver is
 * registered on the application context while widgets exist, and calls refreshWidgets on each
 * minute tick or clock change. The pin-widget flow sends ACTION_REQUEST_PLACE back to this
 * provider, and onReceive then redraws every widget.
 */
package com.alvaza.tianqi.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.weather.app.R;
import com.weather.app.SplashActivity;
import com.weather.app.bean.Area;

import app.lib.utils.EventTracker;

import app.registry.ServiceRegistry;
import app.area.AreaManager;
import app.weather.base.core.config.remote.RemoteConfig;
import app.weather.skycon.Skycon;
import app.weather.base.util.DayUtils;
import app.util.AirQualityUtils;

public class WeatherAppWidget extends AppWidgetProvider {

    public final static String TAG = "AppWeatherWidget";

    public static final String ACTION_REQUEST_PLACE = "action_request_place";

    /**
     * Shared by all calls and instances; it holds the receiver last registered, so
     * unregisterTimeTick can find it from any context.
     */
    public static TimeTickReceiver timeTickReceiver;

    public static boolean hasWidgets(Context context) {
        AppWidgetManager manager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, WeatherAppWidget.class));
        return appWidgetIds.length > 0;
    }

    public static void refreshWidgets(Context context) {
        AppWidgetManager manager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, WeatherAppWidget.class));
        WeatherAppWidget.pushWeatherToWidgets(context, manager, appWidgetIds);
    }

    /**
     * Registers on the application context so the receiver is not tied to the short-lived
     * broadcast context. ACTION_TIME_TICK is delivered only to receivers registered at runtime,
     * not through the manifest.
     */
    public static void registerTimeTick(@NonNull Context context) {
        try {
            // Unregister first in case it has been registered!
            unregisterTimeTick(context);
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            timeTickReceiver = new TimeTickReceiver();
            // Because the old receiver is removed first, repeated calls from onUpdate and
            // onEnabled leave one registration and not a growing set of duplicates.
            context.getApplicationContext().registerReceiver(timeTickReceiver, filter);
        } catch (Exception e) {
        }
    }

    public static void unregisterTimeTick(@NonNull Context context) {
        try {
            if (timeTickReceiver != null) {
                context.getApplicationContext().unregisterReceiver(timeTickReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only works on API 26+ with a launcher that supports pinning; otherwise it does nothing. The
     * callback broadcast carries ACTION_REQUEST_PLACE, so a successful pin makes onReceive redraw
     * the new widget.
     */
    public static void requestPinWidget(Context context) {
        AppWidgetManager manager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.isRequestPinAppWidgetSupported()) {
            Intent intent = new Intent(ACTION_REQUEST_PLACE).setClass(context, WeatherAppWidget.class);
            PendingIntent callbackIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The pin request is posted to the main looper and sent 300 ms later. An
            // IllegalStateException from the request is swallowed, so a failed request shows
            // nothing.
            new Handler(context.getMainLooper()).postDelayed(() -> {
                try {
                    ComponentName componentName = new ComponentName(context, WeatherAppWidget.class);
                    manager.requestPinAppWidget(componentName, null, callbackIntent);
                } catch (IllegalStateException ignored) {
                }

            }, 300);
        }
    }

    /**
     * Checks run in order: the remote flag, then whether a widget already exists, then days of
     * use, then the per-day flag. Returning true also writes the flag, so each call that returns
     * true counts as the one prompt for that day. The config result is logged on every call, even
     * when the prompt is later refused.
     */
    public static boolean shouldShowWidgetPrompt(Context context) {
        RemoteConfig config = ServiceRegistry.getInstance().get(RemoteConfig.class);
        boolean enabled = config != null && config.isWidgetPromptEnabled();
        EventTracker.log("treasure_ct", "widgetConfig:" + enabled);
        if (!enabled) {
            return false;
        }
        if (hasWidgets(context)) {
            return false;
        }
        // Days of use 0 to 3 still pass; from the fourth on the prompt stops.
        if (DayUtils.getUsedDays() > 3) {
            return false;
        }
        // Prompt at most once per day
        long day = DayUtils.getDayKey(System.currentTimeMillis());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is "widget" plus the day key, e.g. day key 20 gives "widget20". A new day reads
        // a new key, which defaults to false.
        boolean hasPrompted = preferences.getBoolean("widget" + day, false);
        if (hasPrompted) {
            return false;
        }
        preferences.edit().putBoolean("widget" + day, true).apply();
        return true;
    }

    public static void promptPinWidget(Context context) {
        requestPinWidget(context);
    }

    /**
     * Time and date are fixed to the moment the views are built, which is why the tick receiver
     * must redraw every minute.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String title, double temperature, Skycon skycon, String nextDesc) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_app_widget);

        long now = System.currentTimeMillis();
        String time = DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_TIME);
        views.setTextViewText(R.id.tv_time, time);

        String date = DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_DATE);
        String dayOfWeek = DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_WEEKDAY);
        views.setTextViewText(R.id.tv_date, date + " " + dayOfWeek);
        views.setImageViewResource(R.id.iv_sky, skycon.getIconRes());
        views.setTextViewText(R.id.tv_desc, AirQualityUtils.formatTemperature(temperature) + skycon.getDesc(true));

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("skip_to_loc", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 100 and FLAG_UPDATE_CURRENT make all widgets share one PendingIntent, which
        // opens SplashActivity with "skip_to_loc" set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setTextViewText(R.id.tv_address, title);

        views.setTextViewText(R.id.tv_future, nextDesc);

        views.setOnClickPendingIntent(R.id.ll_widget_root, pendingIntent);
        // An IllegalStateException from the manager is swallowed, so that widget keeps its last
        // drawn views.
        try {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Unlike pushWeatherToWidgets, the caller supplies the weather values, and every placed widget
     * gets them.
     */
    public static void updateAllWidgets(Context context, String title, double temperature, Skycon skycon, String nextDesc) {
        AppWidgetManager manager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, WeatherAppWidget.class));
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, manager, appWidgetId, title, temperature, skycon, nextDesc);
        }
    }

    public static boolean pushWeatherToWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String title;
        double temperature;
        Skycon skycon;
        String nextDesc;

        Area area = ServiceRegistry.getInstance().get(AreaManager.class).getCurrentArea();

        // With no current area, a fixed placeholder title, temperature 27, the default Skycon and
        // the no-rain text are shown.
        if (area == null) {
            skycon = Skycon.DEFAULT;
            nextDesc = context.getString(R.string.home_2hour_no_rain);
            title = "海淀区";
            temperature = 27;
        } else {
            title = ServiceRegistry.getInstance().get(AreaManager.class).getAreaName(area);
            temperature = area.getTemperature();
            String skyconStr = area.getWeather();
            // Both an empty string and the literal text "null" fall back to Skycon.DEFAULT before
            // fromValue is called.
            skycon = TextUtils.isEmpty(skyconStr) || TextUtils.equals(skyconStr, "null") ? Skycon.DEFAULT : Skycon.fromValue(skyconStr);
            // Reads the text saved under the area code plus "-loc_max_probability", e.g. code
            // 110108 gives "110108-loc_max_probability", with the no-rain text as fallback.
            nextDesc = PreferenceManager.getDefaultSharedPreferences(context).getString(area.getCode() + "-loc_max_probability", context.getString(R.string.home_2hour_no_rain));
        }

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, title, temperature, skycon, nextDesc);
        }
        return false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Registering here as well as in onEnabled means each system update also restores the
        // minute refresh.
        registerTimeTick(context);
        pushWeatherToWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        registerTimeTick(context);
        EventTracker.track("widget", "add", null);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        EventTracker.track("widget", "delete", null);
    }

    /**
     * Runs when the last widget is removed, so the clock receiver is dropped once nothing is left
     * to refresh.
     */
    @Override
    public void onDisabled(Context context) {
        unregisterTimeTick(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super handles the standard widget broadcasts such as update and delete; only the pin
        // callback action is handled here.
        super.onReceive(context, intent);
        if (ACTION_REQUEST_PLACE.equals(intent.getAction())) {
            refreshWidgets(context);
        }
    }

    /**
     * Filters on action again, since it may be handed broadcasts other than time tick and time
     * changed.
     */
    public static class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK) || TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_CHANGED)) {
                    refreshWidgets(context);
                    EventTracker.log(TAG, "time tick");
                }
            }
        }
    }
}
