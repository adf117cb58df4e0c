// Stand-in for the weather SDK's context holder: the Application it was given.
package com.weather.sdk.base;

import android.app.Application;

public final class AppContextHolder {
    private static Application application;

    private AppContextHolder() {
    }

    public static void set(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }
}
