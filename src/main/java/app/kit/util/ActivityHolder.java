package app.kit.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front, for the module checks that show a dialog or start a resolution on
 * it. It watches the application once its first context is given.
 */
public final class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    public static final ActivityHolder INSTANCE = new ActivityHolder();

    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public synchronized void watch(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application && app != application) {
            application = (Application) app;
            application.registerActivityLifecycleCallbacks(this);
        }
        if (context instanceof Activity) {
            current = new WeakReference<>((Activity) context);
        }
    }

    public Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
