// Stand-in for the cm logic's initializer: the framework it starts is not rebuilt, so both calls do
// nothing.
package cm.logic.utils;

import android.app.Application;

public final class AppInitializer {
    private AppInitializer() {
    }

    public static void configure(Application app, boolean debug) {
    }

    public static void init(Application app, CMInitConfig initConfig) {
    }
}
