/*
 * Builds and posts the persistent weather notification. updateNotification combines realtime and
 * daily weather with the current area from AreaManager into a NotificationBean holding
 * temperature, sky condition, air index, place name and the day's range. It saves that bean as
 * JSON in the "default" preferences, then passes the result of createNotification to
 * NotificationSender. createNotification uses a custom weather layout when given a bean and a
 * plain default notification when given null. Both builders share one low-importance channel and
 * one request code, and mark the result ongoing and not clearable.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.weather.app.R;
import com.weather.app.SplashActivity;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.NotificationBean;
import com.weather.app.bean.RealTimeBean;

import com.google.gson.Gson;
import app.registry.ServiceRegistry;
import app.area.AreaManager;
import app.weather.skycon.Skycon;
import app.util.AirQualityUtils;

import framework.base.notification.NotificationSender;

import java.util.List;

public class WeatherNotifier implements WeatherNotificationService {
    /**
     * Channel id shared by both builders; creating a channel again with the same id does not add a
     * second one, so registering on every build is harmless.
     */
    public static String CHANNEL_ID = "cm_daemon";
    /**
     * Shared request code. Both click intents target SplashActivity, and PendingIntent matching
     * ignores extras, so with FLAG_CANCEL_CURRENT each new notification cancels the previous
     * intent and only the latest extras stay live.
     */
    public static int REQUEST_CODE = 233;
    /**
     * Used both as the channel name and as the default notification's title text.
     */
    public static String CHANNEL_NAME = "正在帮您实时监测天气情况";
    public static int ICON_RES_ID = R.drawable.ic_launcher;
    public Context context;
    public static final String SKIP_TO_HOME_KEY = "skip_to_home";
    public static final String SKIP_TO_AIR_KEY = "skip_to_air";
    public static final String NOTIFICATION_TYPE_KEY = "notification_type";
    public NotificationManager notificationManager;

    /**
     * ServiceRegistry must hold the app context before construction. The context and manager stay
     * fixed afterwards.
     */
    public WeatherNotifier() {
        context = ServiceRegistry.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification buildWeatherNotification(NotificationBean weatherBean) {
        // Remote views are inflated from the app's own package, so only setters RemoteViews
        // supports can be used, each targeting an id in this layout.
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.layout_foreground_notification);

        Intent clickIntent = new Intent(context, SplashActivity.class);
        // Asks SplashActivity to go to home and tags the launch as coming from the bar; only the
        // weather layout's intent carries the home extra.
        clickIntent.putExtra(SKIP_TO_HOME_KEY, true);
        clickIntent.putExtra("intent_extra_type", "bar");
        // FLAG_IMMUTABLE gives an explicit mutability flag, which Android 12 and later require for
        // every PendingIntent.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The cast truncates toward zero rather than rounding: 23.8 shows as "23°C" and -0.5 as
        // "0°C".
        notificationView.setTextViewText(R.id.tv_temperature, (int) weatherBean.getTemperature() + "°C");
        // Range string such as "18°C~27°C", set by updateNotification only when a daily forecast
        // has a first entry.
        notificationView.setTextViewText(R.id.tv_temperature_scope, weatherBean.getTemperatureScope());
        String address = weatherBean.getAddress();
        notificationView.setTextViewText(R.id.tv_address, address);
        Skycon skycon = weatherBean.getSkycon();
        // Without a sky condition, the weather text and icon keep whatever the layout defines.
        if (skycon != null) {
            String weather = skycon.getDesc(true);
            notificationView.setTextViewText(R.id.tv_weather, weather);
            int iconRes = skycon.getIconRes();
            notificationView.setImageViewResource(R.id.iv_icon, iconRes);
        }
        // The integer air index chooses both the icon and the level text that follows the fixed
        // prefix.
        int air = weatherBean.getAir();
        int airIconRes = AirQualityUtils.getAirIconRes(air);
        String airLevelText = AirQualityUtils.getAirLevelText(air);
        notificationView.setTextViewText(R.id.tv_air_condition, "空气" + airLevelText);
        notificationView.setImageViewResource(R.id.iv_air_condition, airIconRes);
        Notification notification;
        // Android 8.0 and later need a channel and setCustomContentView; older releases use the
        // channel-less builder with setContent and an explicit timestamp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with lights, vibration and sound all off keeps this always-present
            // notice silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);

            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setCustomContentView(notificationView)
                    .setContentIntent(clickPendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
        } else {
            notification = new Notification.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContent(notificationView)
                    .setContentIntent(clickPendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
        }
        // Flags are ORed in so any set by the builder remain; ONGOING_EVENT and NO_CLEAR stop the
        // user from dismissing it, and FOREGROUND_SERVICE marks it as a foreground service notice.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }

    /**
     * Fallback used when there is no weather bean: only the title text and icon, no weather
     * values, and the click intent lacks the home extra.
     */
    private Notification buildDefaultNotification() {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("intent_extra_type", "bar");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            // On Android 8.0 and later a small custom layout shows the icon and title; older
            // releases show only the standard title.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_default);
            remoteViews.setImageViewResource(R.id.iv_icon, ICON_RES_ID);
            remoteViews.setTextViewText(R.id.tv_title, CHANNEL_NAME);
            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setContentTitle(CHANNEL_NAME)
                    .setCustomContentView(remoteViews)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ICON_RES_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ICON_RES_ID))
                    .build();
        } else {
            notification = new Notification.Builder(context)
                    .setContentTitle(CHANNEL_NAME)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(ICON_RES_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ICON_RES_ID))
                    .build();
        }
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }

    @Override
    public void updateNotification(RealTimeBean realtimeWeather, DailyBean dailyForecast) {
        // Without realtime data, both the posted notification and the saved bean stay as they
        // were.
        if (realtimeWeather == null) return;
        String skycon = realtimeWeather.getSkycon();
        // The getChn value of the AQI is truncated to int, so 57.9 becomes 57.
        int air = (int) realtimeWeather.getAir_quality().getAqi().getChn();

        Area currentArea = ServiceRegistry.getInstance().get(AreaManager.class).getCurrentArea();
        // Without a current area nothing is updated, even though weather arrived.
        if (currentArea == null) return;
        String address = currentArea.getDistrict();
        // A null or empty district falls back to the full address.
        if (TextUtils.isEmpty(address)) {
            address = currentArea.getAddress();
        }

        NotificationBean notificationBean = new NotificationBean();
        notificationBean.setTemperature(realtimeWeather.getTemperature());
        // A missing raw code leaves the skycon null, and the weather builder then skips the text
        // and icon.
        if (skycon != null) {
            notificationBean.setSkycon(Skycon.fromValue(skycon));
        }
        notificationBean.setAir(air);
        notificationBean.setAddress(address);

        if (dailyForecast != null) {
            List<DailyBean.AvgBean> temperatureList = dailyForecast.getTemperature();
            // Only the first daily entry counts as today. A null first entry still writes an empty
            // scope, while a missing or empty list leaves it unset. Example: min 17.6 and max 26.2
            // give "17°C~26°C".
            if (temperatureList != null && temperatureList.size() > 0) {
                DailyBean.AvgBean dayTemperature = temperatureList.get(0);
                String scope = "";
                if (dayTemperature != null) {
                    scope = (int) dayTemperature.getMin() + "°C~" + (int) dayTemperature.getMax() + "°C";
                }
                notificationBean.setTemperatureScope(scope);
            }
        }

        Gson jsonConverter = new Gson();
        String beanJson = jsonConverter.toJson(notificationBean);

        SharedPreferences sharedPreferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        // The bean is stored under "notification_bean" before posting so the last one can be read
        // back; apply writes in the background.
        sharedPreferences.edit().putString("notification_bean", beanJson).apply();

        // The bean here is never null, so this path always takes the weather layout.
        Notification notification = createNotification(notificationBean);
        NotificationSender.send(context, notification);
    }

    @Override
    public Notification createNotification(NotificationBean weatherDisplayBean) {
        Notification notification;
        if (weatherDisplayBean == null) {
            notification = buildDefaultNotification();
        } else {
            notification = buildWeatherNotification(weatherDisplayBean);
        }
        return notification;
    }
}
