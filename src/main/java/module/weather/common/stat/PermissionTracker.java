package module.weather.common.stat;

import app.lib.utils.EventTracker;

/**
 * Counts how the permission tip dialog was shown and answered.
 */
public final class PermissionTracker {
    private PermissionTracker() {
    }

    public static void track(String choice) {
        EventTracker.logEvent("permission_tip", choice, null);
    }

    public static void trackShown() {
        EventTracker.logEvent("permission_tip", "show", null);
    }
}
