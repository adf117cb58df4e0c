/*
 * Waits for a tap, then asks the shared LocationService to restart locating and shows progress in
 * tvStatus. As the service's LocationCallback, it handles the result: a fix goes to
 * AreaManager.updateLocation and the screen finishes, while an error stays on screen with its
 * message so the user can tap again. The type extra is written by start but not read here.
 */
package com.weather.app.main.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.weather.app.R;
import com.weather.app.bean.LocationBean;

import app.area.AreaManager;
import app.location.LocationCallback;
import app.location.LocationService;
import app.registry.ServiceRegistry;
import lib.weather.common.ui.base.BaseLayoutActivity;

/**
 * Turns locating back on after the located city was deleted: one tap locates, and the fix becomes
 * the first city again. type tells where the screen was opened from.
 */
public class LocationActivity extends BaseLayoutActivity implements LocationCallback {

    public static final String TYPE_KEY = "type";

    public TextView tvStatus;
    public LocationService locationService;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, LocationActivity.class).putExtra(TYPE_KEY, type);
        // A non-activity context, such as a service or the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initViews() {
        tvStatus = findViewById(R.id.tv_status);
        locationService = ServiceRegistry.getInstance().get(LocationService.class);
        // Registered before the button is wired, so any result a tap triggers reaches this screen.
        locationService.observe(this, this);
        findViewById(R.id.tv_locate).setOnClickListener(v -> {
            tvStatus.setText(R.string.location_locating);
            locationService.restartLocating();
        });
    }

    @Override
    public void onLocated(LocationBean locationBean) {
        // The fix goes straight to AreaManager; this screen only closes.
        ServiceRegistry.getInstance().get(AreaManager.class).updateLocation(locationBean);
        finish();
    }

    @Override
    public void onLocationError(String msg) {
        // The message is formatted into the failure string and stays there until the next tap
        // replaces it.
        tvStatus.setText(getString(R.string.location_failed, msg));
    }
}
