package com.weather.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.location.WeatherPresenter;
import cm.largeboard.WaitUntilKt;
import app.registry.ServiceRegistry;

/**
 * Starts the weather part as the Application does: registry and store on the app context (the
 * test Application points the weather API at the stand-in server).
 */
public final class WeatherRig {

    private WeatherRig() {
    }

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceRegistry.instance = null;
        WeatherPresenter.instance = null;
        return app;
    }

    /**
     * The device's position as a located fix of the GPS provider, with location allowed.
     */
    public static void setPosition(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs the main looper until condition holds (answers from the stand-in server arrive on
     * another thread first).
     */
    public static void waitFor(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idle();
        WaitUntilKt.waitUntil(10_000, condition::getAsBoolean);
    }

    /**
     * Opens the weather home and waits until its first page shows the loaded weather.
     */
    public static ActivityController<MainActivity> openHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !home.get().pages.isEmpty() && home.get().pages.get(0).lifeItems[0].getVisibility() == View.VISIBLE);
        return home;
    }
}
