/*
 * Module contract reporting which activity classes are alive and whether the app is foreground.
 */
package app.alive;

import android.app.Activity;
import android.app.Application;

import app.scheduler.api.BaseModule;

public interface AliveTracker extends BaseModule {
    boolean isAliveActivity(Class<? extends Activity> cls);

    void register(Application application);

    boolean isAppForeground();
}
