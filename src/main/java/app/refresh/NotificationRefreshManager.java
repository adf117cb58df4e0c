/*
 * Keeps the persistent weather notification fresh on a timer. onConfigReceived reads intervals
 * from a JSON config, then starts a repeating Scheduler task and registers a screen receiver. On
 * each tick, if the keyguard is not locked, it records the time in the "push" preferences and asks
 * WeatherRequester for type 1 weather for the current area. Replies arrive in onAlertUpdate, which
 * passes realtime and daily data to WeatherNotificationService and, when the disaster setting is
 * on, stores the first warning. On unlock, the receiver restarts the timer if the last recorded
 * refresh is older than one bar interval.
 */
package app.refresh;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.weather.app.bean.AlertBean;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.HourlyBean;
import com.weather.app.bean.MinutelyBean;
import com.weather.app.bean.RealTimeBean;

import app.scheduler.api.Scheduler;

import app.registry.ServiceRegistry;

import com.google.gson.Gson;
import app.area.AreaManager;
import app.notification.WeatherNotificationService;
import app.weather.WeatherRequester;
import h.weather.app.util.TimeUtils;
import app.setting.SettingStore;

import java.util.List;

import org.json.JSONObject;

public class NotificationRefreshManager implements RefreshController, WeatherRequester.WeatherListener {
    /**
     * Key in the "push" preferences holding the epoch milliseconds of the last timer-driven
     * refresh.
     */
    public static final String REFRESH_TIME_KEY = "notification_refresh_time";

    /**
     * Default returned by getRefreshInterval until a config sets "WeatherRefreshInterval".
     */
    public int weatherRefreshInterval = 30;
    /**
     * Minutes between notification refreshes; the timer multiplies by 60,000, so 60 gives
     * 3,600,000 ms.
     */
    public int notificationBarInterval = 60;
    /**
     * Default returned by getServerCacheTime until a config sets "ServerCache".
     */
    public int serverCacheTime = 2;

    public boolean isRequesting = false;
    public SharedPreferences pushPrefs;
    public WeatherNotificationService notificationService;
    public Scheduler refreshTimer;
    public WeatherRequester weatherRequester;
    public AreaManager areaManager;
    public SettingStore settingsManager;

    public NotificationRefreshManager() {
        pushPrefs = ServiceRegistry.getAppContext().getSharedPreferences("push", Context.MODE_PRIVATE);
        notificationService = ServiceRegistry.getInstance().get(WeatherNotificationService.class);
        weatherRequester = ServiceRegistry.getInstance().get(WeatherRequester.class);
        // Registering as an observer routes replies to requestWeather into this object's
        // callbacks, including onAlertUpdate.
        weatherRequester.addObserver(this);
        areaManager = ServiceRegistry.getInstance().get(AreaManager.class);
        settingsManager = ServiceRegistry.getInstance().get(SettingStore.class);
    }

    /**
     * Absent keys keep their current values. If getInt cannot convert a value, the exception is
     * caught: keys read before it keep their new values and later keys are skipped.
     */
    private void parseConfig(JSONObject config) {
        try {
            if (config.has("WeatherRefreshInterval")) {
                this.weatherRefreshInterval = config.getInt("WeatherRefreshInterval");
            }
            if (config.has("NotificationBarInterval")) {
                this.notificationBarInterval = config.getInt("NotificationBarInterval");
            }
            if (config.has("ServerCache")) {
                this.serverCacheTime = config.getInt("ServerCache");
            }
            logMessage("WeatherRefreshInterval：" + this.weatherRefreshInterval + "  NotificationBarInterval：" + this.notificationBarInterval + "   ServerCache：" + this.serverCacheTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collaborators are fetched again from ServiceRegistry if null; with no current area, no
     * request is sent.
     */
    private void requestLatestWeather() {
        if (areaManager == null) {
            areaManager = ServiceRegistry.getInstance().get(AreaManager.class);
        }
        Area area = areaManager.getCurrentArea();
        if (area == null) return;

        if (weatherRequester == null) {
            weatherRequester = ServiceRegistry.getInstance().get(WeatherRequester.class);
        }
        isRequesting = true;
        // Type 1 marks this manager's request; onAlertUpdate refreshes the notification only for
        // that type.
        weatherRequester.requestWeather(area, 1);
    }

    private void startRefreshTimer() {
        // Reuses one Scheduler. An existing one is stopped before rescheduling, and only the first
        // call fetches it from ServiceRegistry.
        if (refreshTimer != null) {
            refreshTimer.stop();
        } else {
            refreshTimer = ServiceRegistry.getInstance().get(Scheduler.class);
        }
        // Fires at once (delay 0), then repeats every bar interval. The product is int arithmetic,
        // so intervals above 35,791 minutes overflow.
        refreshTimer.schedule(0, notificationBarInterval * 60 * 1000, delta -> {
            KeyguardManager keyguardManager = (KeyguardManager) ServiceRegistry.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            // Ticks while the keyguard is locked do nothing, not even the timestamp, so the unlock
            // receiver later sees the refresh as overdue.
            if (!keyguardManager.isKeyguardLocked()) {
                // 主动定时刷新
                pushPrefs.edit().putLong(REFRESH_TIME_KEY, System.currentTimeMillis()).apply();
                requestLatestWeather();
                logMessage("请求常驻通知栏数据,时间间隔:" + notificationBarInterval + "  当前小时：" + TimeUtils.getCurrentHour());
            }
        });
    }

    /**
     * Runs after parseConfig in onConfigReceived, so the timer uses the newly parsed bar interval.
     */
    private void setupRefresh() {
        startRefreshTimer();
        registerScreenReceiver();
    }

    private void registerScreenReceiver() {
        ScreenReceiver screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the app context; SCREEN_ON and SCREEN_OFF are delivered, but only
        // USER_PRESENT is acted on.
        ServiceRegistry.getAppContext().registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public int getServerCacheTime() {
        return this.serverCacheTime;
    }

    @Override
    public int getRefreshInterval() {
        return this.weatherRefreshInterval;
    }

    @Override
    public void requestWeatherUpdate() {
        requestLatestWeather();
    }

    @Override
    public void onConfigReceived(JSONObject config) {
        parseConfig(config);
        setupRefresh();
    }

    @Override
    public void onRealtimeUpdate(double minDistance, double maxDistance, RealTimeBean weatherData) {
        // Defers to the listener's default; of the weather callbacks, only onAlertUpdate is
        // handled here.
        WeatherRequester.WeatherListener.super.onRealtimeUpdate(minDistance, maxDistance, weatherData);
    }

    @Override
    public void onHourlyUpdate(double minDistance, double maxDistance, HourlyBean hourlyData) {
        WeatherRequester.WeatherListener.super.onHourlyUpdate(minDistance, maxDistance, hourlyData);
    }

    @Override
    public void onDailyUpdate(double minDistance, double maxDistance, DailyBean dailyData) {
        WeatherRequester.WeatherListener.super.onDailyUpdate(minDistance, maxDistance, dailyData);
    }

    @Override
    public void onAlertUpdate(double minDistance, double maxDistance, HourlyBean hourlyData, DailyBean dailyData,
                              AlertBean alertData, MinutelyBean minutelyData, RealTimeBean realtimeData,
                              long endTime, int weatherType) {
        // The answer to this manager's own request (type 1) refreshes the notification.
        if (weatherType == 1) {
            notificationService.updateNotification(realtimeData, dailyData);
        }
        // With the disaster setting on, the first warning is stored as JSON under "warring_info"
        // in the "default" preferences; an empty or null list keeps the previous value.
        if (settingsManager != null && settingsManager.isDisasterAdmin()) {
            List<AlertBean.AlertContentBean> warnings = alertData.getContent();
            if (warnings != null && warnings.size() > 0) {
                AlertBean.AlertContentBean warning = warnings.get(0);
                String warningJson = new Gson().toJson(warning);
                ServiceRegistry.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE)
                        .edit().putString("warring_info", warningJson).apply();
            }
        }
    }

    @Override
    public void onMinutelyUpdate(double minDistance, double maxDistance, MinutelyBean minutelyData) {
        WeatherRequester.WeatherListener.super.onMinutelyUpdate(minDistance, maxDistance, minutelyData);
    }

    @Override
    public void onErrorReceived(int errorCode, String errorMessage) {
        WeatherRequester.WeatherListener.super.onErrorReceived(errorCode, errorMessage);
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                long currentTime = System.currentTimeMillis();
                // A missing timestamp defaults to now, so the check below fails and the timer is
                // left alone. Example: with a 60-minute interval and a last refresh 61 minutes
                // ago, the sum is before now, so the timer restarts.
                long lastRefreshTime = pushPrefs.getLong(REFRESH_TIME_KEY, currentTime);
                // Restart the timer once the device is unlocked and the last refresh is overdue
                if ((lastRefreshTime + (notificationBarInterval * 60 * 1000)) <= currentTime) {
                    // Restarting runs a tick at once, so the overdue refresh happens on unlock.
                    startRefreshTimer();
                }
            }
        }
    }

    private void logMessage(String message) {
    }
}
