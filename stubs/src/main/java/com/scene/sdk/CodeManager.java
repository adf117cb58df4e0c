// Stand-in for the scene SDK: it keeps the Application and the listener that tells it the scenes
// and their intervals.
package com.scene.sdk;

import android.app.Application;

import java.util.List;

public final class CodeManager {
    public static Application application;
    public static Listener listener;

    private CodeManager() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void register(Listener l) {
        listener = l;
    }

    public interface Listener {
        List<String> getSceneList();

        Long getIntervalForType(String type);
    }
}
