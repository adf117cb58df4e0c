/*
 * Keeps one preferences object per app key and stores that app's statistics switch in a private
 * shared-preferences file, under a key built from the app key; the switch reads as allowed until
 * something is written.
 */
package app.vision;

import android.content.Context;

import vision.camera.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class StatisticsPreferences {
    public static Map<String, StatisticsPreferences> instances = new HashMap<>();
    public final AppContext context;

    public StatisticsPreferences(AppContext context) {
        this.context = context;
    }

    public static StatisticsPreferences getInstance(AppContext context) {
        String appId = context.getKey();
        // The map itself is the lock, so concurrent first requests for a key get one instance; the
        // first AppContext seen for a key is kept and later ones are ignored.
        synchronized (instances) {
            if (!instances.containsKey(appId)) {
                instances.put(appId, new StatisticsPreferences(context));
            }
            return instances.get(appId);
        }
    }

    public final synchronized boolean isStatisticsAllowed() {
        return context.getContext()
                .getSharedPreferences("com.huawei.hms.mlsdk", Context.MODE_PRIVATE)
                .getBoolean(String.format(Locale.ENGLISH, "statistics allowed %s", context.getKey()), true);
    }

    public final synchronized void setStatisticsAllowed(boolean allowed) {
        context
                .getContext()
                .getSharedPreferences("com.huawei.hms.mlsdk", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(String.format(Locale.ENGLISH, "statistics allowed %s", context.getKey()), allowed)
                .apply();
    }
}
