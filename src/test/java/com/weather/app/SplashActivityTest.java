package com.weather.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.weather.app.main.city.CityManagerActivity;
import com.weather.app.main.permission.TipPermissionDialog;

import java.time.Duration;

import org.junit.Before;
import app.lib.utils.PermissionHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.location.LocationService;
import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WeatherRig.start();
        // The start's privacy policy was agreed to on an earlier launch.
        PermissionHelper.setEnabled(true);
    }

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private void grant(SplashActivity splash) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(0x51, PERMISSIONS, new int[]{0, 0, 0});
    }

    @Test
    public void agreeingAsksPermissionsLocatesAndOpensTheHomeWithTheExtras() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("skip_to_loc", true).putExtra("from", "widget")).setup().get();
        TipPermissionDialog dialog = (TipPermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_argee).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[2]);
        grant(splash);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("permissioned", false));
        assertEquals(SplashActivity.class.getName(), ServiceRegistry.getInstance().get(LocationService.class).getTag());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.splash_time)));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("skip_to_loc", false));
        assertEquals("widget", home.getStringExtra("from"));
        // The main channel keeps the task; only NEW_TASK is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(splash.isFinishing());
        // There is no fix here: the home opens with no city, and its + leads to the city list.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, opened.viewPager.getAdapter().getCount());
        opened.mainTitleBar.ivAdd.performClick();
        assertEquals(CityManagerActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGrantedOrTtLaunchSkipsTheTipAndKeepsBothTaskFlags() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("permissioned", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "TT");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        grant(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.splash_time)));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
