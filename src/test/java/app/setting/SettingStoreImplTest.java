/*
 * Robolectric test of the SettingStore service after WeatherRig starts. The switches it reads
 * begin on, and changes made through one lookup are seen by the next. queryMarketApps reports
 * installed market apps to its observers. install registers a package, together with an icon, in
 * the shadow package manager so that the query can find it.
 */
package app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import com.weather.app.WeatherRig;
import com.weather.app.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class SettingStoreImplTest {

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }

    @Test
    public void switchesStartOnAndPersistAndMarketAppsAreFound() throws Exception {
        Application app = WeatherRig.start();
        SettingStore store = ServiceRegistry.getInstance().get(SettingStore.class);
        assertTrue(store.isNotification() && store.isAirAdmin() && store.isTodayAdmin() && store.isAnim());
        store.setNotification(false);
        store.setTomorrowAdmin(false);
        // A second lookup reads the changed values, so the settings persist.
        SettingStore other = ServiceRegistry.getInstance().get(SettingStore.class);
        assertFalse(other.isNotification());
        assertFalse(other.isTomorrowAdmin());
        // The disaster switch was never touched and still reads on.
        assertTrue(other.isDisasterAdmin());

        install(app, "com.xiaomi.market");
        install(app, "com.coolapk.market");
        // A non-market package is installed too, to show that the query leaves it out.
        install(app, "com.example.game");
        List<String> found = new ArrayList<>();
        // Listeners are held weakly: the test keeps its own.
        AppListCallback callback = apps -> {
            for (AppInfoBean bean : apps) {
                found.add(bean.getPackageName());
            }
        };
        other.addObserver(callback);
        other.queryMarketApps();
        // found is only checked after the observer is removed, so the callback must have run
        // during queryMarketApps.
        other.removeObserver(callback);
        // Sorting makes the assertion independent of report order.
        found.sort(String::compareTo);
        assertEquals(List.of("com.coolapk.market", "com.xiaomi.market"), found);
    }
}
