/*
 * Robolectric tests of the notification refresh manager, with one city added after WeatherRig
 * starts. One test feeds a config that sets the cache time and starts the refresh timer. It then
 * shows that a screen unlock triggers a weather request only once the stored refresh time is old
 * enough. The other test shows that the first alert title is stored only while the disaster
 * setting is on.
 */
package app.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.weather.app.WeatherRig;
import com.weather.app.bean.AlertBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.setting.SettingStore;
import app.store.LocalAreaStore;
import framework.base.notification.NotificationSender;
import stubs.server.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class NotificationRefreshManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WeatherRig.start();
        // Every test starts with one city added, the first search result.
        ServiceRegistry.getInstance().get(AreaManager.class).addCity(LocalAreaStore.getInstance().searchAreas("西安").get(0));
    }

    @Test
    public void configStartsTheTimerThatRefreshesTheNotificationAndUnlockRestartsIt() throws Exception {
        NotificationRefreshManager manager = (NotificationRefreshManager) ServiceRegistry.getInstance().get(RefreshController.class);
        manager.onConfigReceived(new JSONObject("{\"NotificationBarInterval\":1,\"ServerCache\":5}"));
        assertEquals(5, manager.getServerCacheTime());
        // A NotificationBarInterval of 1 reads back as 30, while ServerCache 5 reads back
        // unchanged.
        assertEquals(30, manager.getRefreshInterval());
        WeatherRig.waitFor(() -> NotificationSender.getCurrent() != null);
        // The timer's refresh stamps REFRESH_TIME_KEY, which is read here and later rewritten to
        // fake an overdue unlock.
        long refreshed = manager.pushPrefs.getLong(NotificationRefreshManager.REFRESH_TIME_KEY, 0);
        assertTrue(refreshed > 0);

        // Unlocking within the interval leaves the timer; an overdue unlock asks again at once.
        int asked = WeatherBackend.requests;
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling the main looper delivers the broadcast before the request count is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(asked, WeatherBackend.requests);
        // Moving the stamp 61 000 ms into the past makes the next unlock count as overdue.
        manager.pushPrefs.edit().putLong(NotificationRefreshManager.REFRESH_TIME_KEY, refreshed - 61_000).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        WeatherRig.waitFor(() -> WeatherBackend.requests > asked);
    }

    @Test
    public void firstWarningIsStoredOnlyWithTheDisasterSwitchOn() {
        NotificationRefreshManager manager = (NotificationRefreshManager) ServiceRegistry.getInstance().get(RefreshController.class);
        AlertBean alerts = new Gson().fromJson("{\"content\":[{\"title\":\"暴雨预警\"},{\"title\":\"大风预警\"}]}", AlertBean.class);
        ServiceRegistry.getInstance().get(SettingStore.class).setDisasterAdmin(false);
        // Only the alert bean is given; the other arguments are null or zero.
        manager.onAlertUpdate(0, 0, null, null, alerts, null, null, 0, 0);
        assertEquals("", app.getSharedPreferences("default", Context.MODE_PRIVATE).getString("warring_info", ""));
        ServiceRegistry.getInstance().get(SettingStore.class).setDisasterAdmin(true);
        manager.onAlertUpdate(0, 0, null, null, alerts, null, null, 0, 0);
        String stored = app.getSharedPreferences("default", Context.MODE_PRIVATE).getString("warring_info", null);
        assertNotNull(stored);
        // Of the two warnings, only the first title is kept.
        assertTrue(stored.contains("暴雨预警") && !stored.contains("大风"));
    }
}
