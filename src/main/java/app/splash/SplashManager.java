/*
 * Module contract for re-showing the splash when the app returns from background after an
 * interval, one minute by default; the two extra constants tag the intent launched for that.
 */
package app.splash;

import android.content.Intent;

import app.scheduler.api.BaseModule;

import java.util.List;

public interface SplashManager extends BaseModule {

    String KEY_SPLASH_COUNT = "key_splash_count";
    String EXTRA_SPLASH_KEY = "extra_splash_key";
    String EXTRA_SPLASH_FINISH = "extra_splash_finish";
    long DEFAULT_INTERVAL_MILLIS = 60 * 1000;

    void setSplashClasses(List<Class> cls);

    void setIntervalMillis(long time);

    void startDefaultMonitoring();

    void setShowOnResume(boolean enable);

    void startMonitoring(long time);

    boolean isSplashFinishIntent(Intent intent);
}
