package app.vision;

import android.content.Context;

import vision.camera.g_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class StatisticsPreferences {
    /**
     * One instance per app id, guarded by locking the map. The first context seen for an id is the
     * one kept.
     */
    public static Map<String, StatisticsPreferences> instances = new HashMap<>();
    public final g_2 context;

    public StatisticsPreferences(g_2 context) {
        this.context = context;
    }

    public static StatisticsPreferences getInstance(g_2 context) {
        String appId = context.l();
        synchronized (instances) {
            if (!instances.containsKey(appId)) {
                instances.put(appId, new StatisticsPreferences(context));
            }
            return instances.get(appId);
        }
    }

    public final synchronized boolean isStatisticsAllowed() {
        return context.e()
                .getSharedPreferences("com.huawei.hms.mlsdk", Context.MODE_PRIVATE)
                .getBoolean(String.format(Locale.ENGLISH, "statistics allowed %s", context.l()), true);
    }

    public final synchronized void setStatisticsAllowed(boolean allowed) {
        context
                .e()
                .getSharedPreferences("com.huawei.hms.mlsdk", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(String.format(Locale.ENGLISH, "statistics allowed %s", context.l()), allowed)
                .apply();
    }
}
