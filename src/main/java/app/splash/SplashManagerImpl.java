/*
 * Relaunches the splash screen when the app returns after at least intervalMillis in background.
 * startMonitoring registers lifecycle callbacks that keep a started-activity count in an MMKV
 * store. Through updateForeground, a count above zero marks foreground and zero or below marks
 * background. Coming back to a non-splash activity logs the time away. If that time passes the
 * interval and splashEnabled is set, it also starts the package's splash action carrying the
 * finish extra that isSplashFinishIntent recognises.
 */
package app.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.lib.ui.BaseLibActivity;
import app.lib.utils.EventJson;
import app.lib.utils.EventTracker;
import app.lib.utils.ProcessUtils;
import app.registry.ServiceRegistry;
import app.base.SplashActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SplashManagerImpl implements SplashManager {

    public Context appContext;
    public boolean isForeground;
    public List<Class> splashClasses;
    public boolean splashEnabled = true;
    public long intervalMillis = DEFAULT_INTERVAL_MILLIS;
    public List<String> extraPackages = new ArrayList<>();
    public final List<String> adPackagePrefixes = Arrays.asList(new String[]{"com.kwad", "com.qq", "com.bytedance", "com.lechuan",
            "com.sigmob", "com.baidu", "com.tt.miniapphost"});
    /**
     * Time of the last switch to background; 0 until the first one, so the first foreground switch
     * is not treated as a return.
     */
    public long backgroundTime = 0L;
    public final MMKV splashStore;

    public SplashManagerImpl() {
        // Mode 2 is MMKV's multi-process mode, so the count is shared by the app's processes.
        this.splashStore = MMKV.mmkvWithID("splash_mgr", 2);
        // Only the main process resets the count to 0, so a secondary process starting later does
        // not wipe it.
        if (ProcessUtils.isMainProcess(ServiceRegistry.getAppContext())) {
            this.splashStore.encode(KEY_SPLASH_COUNT, 0);
        }
    }

    private void updateForeground(boolean isForeground, Activity activity) {
        // Acts only on a real change, so starts while already foreground do nothing.
        if (this.isForeground != isForeground) {
            this.isForeground = isForeground;
            if (!isForeground) {
                this.backgroundTime = System.currentTimeMillis();
                return;
            }
            // No return splash when the started activity is itself a SplashActivity2 or the app
            // has never been in background.
            if (!(activity instanceof SplashActivity2) && this.backgroundTime != 0) {
                // E.g. background at t=0 and back at t=90 s gives 90000 ms, past the default 60000
                // ms, so the splash launches; 30000 ms is only logged.
                long time = System.currentTimeMillis() - this.backgroundTime;
                JSONObject jsonObject = new JSONObject();
                EventJson.put(jsonObject, "time", time);
                EventTracker.log("start", "background", jsonObject);
                if (time < this.intervalMillis) return;
                if (!this.splashEnabled) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(appContext.getPackageName() + ".action.splash");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra(EXTRA_SPLASH_KEY, EXTRA_SPLASH_FINISH);
                // NEW_TASK is required because the start comes from the application context, not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        }
    }

    @Override
    public void setSplashClasses(List<Class> cls) {
        this.splashClasses = cls;
    }

    @Override
    public void setIntervalMillis(long time) {
        this.intervalMillis = time;
    }

    @Override
    public void startDefaultMonitoring() {
        startMonitoring(DEFAULT_INTERVAL_MILLIS);
    }

    @Override
    public void setShowOnResume(boolean enable) {
        this.splashEnabled = enable;
    }

    @Override
    public void startMonitoring(long time) {
        // Each call registers another callback set, and every set updates the same stored count.
        setIntervalMillis(time);
        appContext = ServiceRegistry.getAppContext();
        ((Application) ServiceRegistry.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) {
                // BaseLibActivity instances always count; others need shouldTrackActivity true and
                // isPendingAdState false, and with both helpers returning false no other activity
                // counts.
                if (!(activity instanceof BaseLibActivity)) {
                    if (!(shouldTrackActivity(activity) && !isPendingAdState())) {
                        return;
                    }
                }
                // decodeInt gives 0 for a missing key, so the first start yields 1.
                int count = splashStore.decodeInt(KEY_SPLASH_COUNT) + 1;
                splashStore.encode(KEY_SPLASH_COUNT, count);
                if (count > 0) {
                    updateForeground(true, activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!(activity instanceof BaseLibActivity)) {
                    if (!(shouldTrackActivity(activity) && !isPendingAdState())) {
                        return;
                    }
                }
                int count = splashStore.decodeInt(KEY_SPLASH_COUNT) - 1;
                splashStore.encode(KEY_SPLASH_COUNT, count);
                // Zero or below reads as background, so a count driven negative by unmatched stops
                // still does.
                if (count <= 0) {
                    updateForeground(false, activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    @Override
    public boolean isSplashFinishIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // TextUtils.equals handles a missing extra, so only the exact EXTRA_SPLASH_FINISH string
        // returns true.
        if (TextUtils.equals(intent.getStringExtra(EXTRA_SPLASH_KEY), EXTRA_SPLASH_FINISH)) {
            return true;
        }
        return false;
    }

    private boolean shouldTrackActivity(Activity activity) {
        return false;
    }

    private boolean isPendingAdState() {
        return false;
    }
}
