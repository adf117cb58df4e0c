/*
 * Drives the launch screen under Robolectric. On a first launch the permission tip appears, and
 * agreeing requests the three runtime permissions. Granting them saves a flag, tags the location
 * service, and after the splash delay starts the home with the launch extras. The first test then
 * follows that home with no location into the city list, adds two cities by search and pulls to
 * refresh. The second test checks that an earlier grant, or the TT channel, skips the tip and
 * changes the home's task flags.
 */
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
import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.weather.app.bean.Area;
import com.weather.app.main.city.CityManagerActivity;
import com.weather.app.main.city.CityManagerAddActivity;
import com.weather.app.main.permission.TipPermissionDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import app.lib.utils.PermissionHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.location.LocationService;
import app.registry.ServiceRegistry;
import stubs.server.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Robolectric's application from WeatherRig.start, used for shadows, default preferences and
     * resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WeatherRig.start();
        // The start's privacy policy was agreed to on an earlier launch.
        PermissionHelper.setPolicyAccepted(true);
    }

    /**
     * Order matters: the agree test reads index 2 of the requested permissions as fine location,
     * and grant hands this same array back.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private void grant(SplashActivity splash) {
        // Grants on the shadow first so later permission checks agree with the result reported
        // next; each 0 in the results is PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(0x51, PERMISSIONS, new int[]{0, 0, 0});
    }

    @Test
    public void agreeingAsksPermissionsLocatesAndOpensTheHomeWithTheExtras() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("skip_to_loc", true).putExtra("from", "widget")).setup().get();
        TipPermissionDialog dialog = (TipPermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing on the tip is what triggers the runtime permission request checked on the next
        // line.
        dialog.findViewById(R.id.tv_argee).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[2]);
        grant(splash);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("permissioned", false));
        // After the grant, the registry's location service carries the splash's class name as its
        // tag.
        assertEquals(SplashActivity.class.getName(), ServiceRegistry.getInstance().get(LocationService.class).getTag());

        // Advances the main looper by exactly the splash_time resource, the delay before the home
        // is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.splash_time)));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("skip_to_loc", false));
        assertEquals("widget", home.getStringExtra("from"));
        // The main channel keeps the task; only NEW_TASK is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(splash.isFinishing());
        // There is no fix here: the home opens with no city, and its + leads to the city list.
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity opened = homeScreen.get();
        // Lets the home's posted work run before its empty pager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, opened.viewPager.getAdapter().getCount());
        opened.mainTitleBar.ivAdd.performClick();
        Intent cities = shadowOf(opened).getNextStartedActivity();
        assertEquals(CityManagerActivity.class.getName(), cities.getComponent().getClassName());
        // Runs the city list start's queued work before addBySearch builds the list screen from
        // that intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Cities added there, still with no fix, each ask for their own weather, and so does a pull.
        addBySearch(homeScreen, cities, "宁", "南宁市");
        addBySearch(homeScreen, cities, "江", "南昌市");
        // Server answers arrive off the main thread, so this polls until both pages show their
        // life items and a temperature ending in a degree sign.
        WeatherRig.waitFor(() -> opened.pages.size() == 2 && opened.pages.stream().allMatch(page ->
                page.lifeItems[0].getVisibility() == View.VISIBLE && page.tvTemperature.getText().toString().endsWith("°")));
        MainActivity.Page first = opened.pages.stream().filter(page -> "南宁市".equals(page.area.getCity())).findFirst().get();
        // Snapshot of the backend's request count; the pull below must raise it by at least one.
        int asked = WeatherBackend.requests;
        first.refreshLayout.autoRefresh();
        // Gives two seconds of looper time to the refresh header and the load that the pull
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WeatherRig.waitFor(() -> WeatherBackend.requests > asked && first.refreshLayout.getState() == RefreshState.None);
        assertTrue(first.tvTemperature.getText().toString().endsWith("°"));
    }

    /** Adds the city that the list's add screen finds for keyword, then comes back to the home. */
    private static void addBySearch(ActivityController<MainActivity> home, Intent cities, String keyword, String city) {
        // Builds a fresh list screen from the intent the home's + started, so each call starts
        // from the same list.
        ActivityController<CityManagerActivity> list = Robolectric.buildActivity(CityManagerActivity.class, cities).setup();
        list.get().findViewById(R.id.iv_add_city).performClick();
        CityManagerAddActivity add = Robolectric.buildActivity(CityManagerAddActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        add.etSearch.setText(keyword);
        // Collects the result names so the index of the wanted city can be handed to the click
        // listener.
        List<String> found = add.searchAdapter.getItems().stream().map(Area::getCity).collect(Collectors.toList());
        add.searchAdapter.itemClickListener.onItemClick(found.indexOf(city), null);
        // Takes the list through resume and on to destroyed, then restarts the home, so the home
        // runs its restart and resume after the city was added; the test expects the new page
        // there.
        list.pause().resume().pause().stop().destroy();
        home.pause().stop().restart().start().resume();
    }

    @Test
    public void aGrantedOrTtLaunchSkipsTheTipAndKeepsBothTaskFlags() throws Exception {
        // First case: the permissions are already granted and the permissioned flag is saved, so
        // no tip appears.
        shadowOf(app).grantPermissions(PERMISSIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("permissioned", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the preferences drops the permissioned flag, so in this second case only the TT
        // channel metadata can skip the tip.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "TT");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // No tip is shown, but reaching the home still goes through the permission result.
        grant(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.splash_time)));
        Intent home = shadowOf(splash).getNextStartedActivity();
        // Unlike the main channel in the first test, this launch sets both NEW_TASK and
        // CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
