// Stand-in for the cm logic's initializer: it keeps the Application and the start configuration.
package cm.logic.utils;

import android.app.Application;

public final class AppInitializer {
    public static Application application;
    public static boolean configured;
    public static CMInitConfig config;

    private AppInitializer() {
    }

    public static void configure(Application app, boolean debug) {
        application = app;
        configured = true;
    }

    public static void init(Application app, CMInitConfig initConfig) {
        application = app;
        config = initConfig;
    }
}
