/*
 * Contract for a module that turns realtime and daily weather into an ongoing notification, or
 * builds one from a display bean.
 */
package app.notification;

import android.app.Notification;

import com.weather.app.bean.DailyBean;
import com.weather.app.bean.NotificationBean;
import com.weather.app.bean.RealTimeBean;

import app.scheduler.api.BaseModule;

public interface WeatherNotificationService extends BaseModule {
    void updateNotification(RealTimeBean realtimeWeather, DailyBean dailyForecast);
    Notification createNotification(NotificationBean weatherDisplayBean);
}
