/*
 * Once register() hooks it into the Application, the lifecycle callbacks keep a per-instance list
 * of created activity classes for isAliveActivity. They also keep a started-minus-stopped count
 * that drives the flag returned by isAppForeground. Every callback that does work first skips
 * AlivePixelActivity, so that activity changes neither the list nor the foreground state.
 */
package app.alive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cm.lib.alive.AlivePixelActivity;

import java.util.LinkedList;
import java.util.List;

public class AliveTrackerImpl implements AliveTracker, Application.ActivityLifecycleCallbacks {
    /**
     * One entry per instance, so a class stays alive while any of its instances does.
     */
    public List<Class<? extends Activity>> aliveActivities = new LinkedList();
    /**
     * Started minus stopped: e.g. two starts and one stop leave 1, which keeps isForeground true,
     * and the next stop reaches 0 and clears it.
     */
    public int startedCount;
    public boolean isForeground;

    @Override
    public boolean isAliveActivity(Class<? extends Activity> cls) {
        return cls != null && this.aliveActivities.contains(cls);
    }

    @Override
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass() == AlivePixelActivity.class) return;
        aliveActivities.add(activity.getClass());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getClass() == AlivePixelActivity.class) return;
        startedCount++;
        // The check passes for any count of 1 or more after the increment, so every tracked start
        // sets foreground.
        if (startedCount - 1 >= 0) {
            isForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getClass() == AlivePixelActivity.class) return;
        startedCount--;
        if (startedCount <= 0) {
            isForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass() == AlivePixelActivity.class) return;
        // Removes this instance's entry; the class stays while another instance exists.
        aliveActivities.remove(activity.getClass());
    }

    @Override
    public boolean isAppForeground() {
        return isForeground;
    }
}
