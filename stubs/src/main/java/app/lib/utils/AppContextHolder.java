// Stand-in for the cm framework's context holder, which its other stand-ins (NetworkUtils,
// AppInfoUtils, ProcessUtils) read the application context from.
package app.lib.utils;

import android.app.Application;
import android.content.Context;

public final class AppContextHolder {
    private static Application application;

    private AppContextHolder() {
    }

    public static void attach(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
