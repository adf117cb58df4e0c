/*
 * Robolectric test of the weather notification service after WeatherRig starts. Helpers build
 * realtime and daily beans from JSON with Gson, and read a view's text by applying the
 * notification's RemoteViews into a throwaway parent. The test first checks that nothing is posted
 * without weather or without a city. It then checks that an added city and full weather give an
 * ongoing notification with formatted fields, a saved bean and a tap intent into the splash
 * screen, and that a null bean yields the fallback title.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.app.R;
import com.weather.app.SplashActivity;
import com.weather.app.WeatherRig;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.store.LocalAreaStore;
import framework.base.notification.NotificationSender;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WeatherRig.start();
    }

    static RealTimeBean realtime(float temperature, String skycon, float aqi) {
        // Only the fields the notification reads are filled: skycon, temperature and the nested
        // chn AQI.
        return new Gson().fromJson("{\"skycon\":\"" + skycon + "\",\"temperature\":" + temperature
                + ",\"air_quality\":{\"aqi\":{\"chn\":" + aqi + "}}}", RealTimeBean.class);
    }

    static DailyBean daily(float min, float max) {
        return new Gson().fromJson("{\"temperature\":[{\"min\":" + min + ",\"max\":" + max + "}]}", DailyBean.class);
    }

    private String text(Notification notification, int id) {
        FrameLayout parent = new FrameLayout(app);
        // apply inflates the RemoteViews into real views, so the assertions see the text that was
        // bound to them.
        View view = notification.contentView.apply(app, parent);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void updatePostsTheOngoingWeatherNotificationAndSavesItsBean() {
        WeatherNotificationService notifier = ServiceRegistry.getInstance().get(WeatherNotificationService.class);
        // Without weather or without a city nothing is posted.
        Notification before = NotificationSender.getCurrent();
        notifier.updateNotification(null, null);
        notifier.updateNotification(realtime(20, "CLEAR_DAY", 30), null);
        // assertSame shows that neither call replaced the current notification.
        assertSame(before, NotificationSender.getCurrent());

        // The first search hit becomes the city, and its full name, with 市 appended, is shown as
        // the address.
        Area chengdu = LocalAreaStore.getInstance().searchAreas("成都").get(0);
        ServiceRegistry.getInstance().get(AreaManager.class).addCity(chengdu);
        notifier.updateNotification(realtime(23.7f, "LIGHT_RAIN", 120), daily(18.6f, 27.2f));
        Notification posted = NotificationSender.getCurrent();
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("23°C", text(posted, R.id.tv_temperature));
        // 18.6 and 27.2 show as 18 and 27, and 23.7 above shows as 23, so temperatures are cut to
        // whole degrees rather than rounded.
        assertEquals("18°C~27°C", text(posted, R.id.tv_temperature_scope));
        assertEquals("成都市", text(posted, R.id.tv_address));
        assertEquals("小雨", text(posted, R.id.tv_weather));
        // An AQI of 120 maps to the light-pollution wording.
        assertEquals("空气轻度污染", text(posted, R.id.tv_air_condition));
        // The saved bean is JSON that includes the skycon string.
        assertTrue(app.getSharedPreferences("default", Context.MODE_PRIVATE).getString("notification_bean", "").contains("LIGHT_RAIN"));
        // The content intent is a pending intent; the shadow exposes the Intent it wraps.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("skip_to_home", false));

        Notification fallback = notifier.createNotification(null);
        assertEquals(WeatherNotifier.CHANNEL_NAME, text(fallback, R.id.tv_title));
    }
}
