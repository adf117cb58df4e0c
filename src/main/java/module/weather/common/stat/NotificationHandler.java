package module.weather.common.stat;

import app.lib.utils.EventTracker;

/**
 * Counts a launch from a notification, by the notification's type.
 */
public final class NotificationHandler {
    private NotificationHandler() {
    }

    public static void handle(String notificationType) {
        EventTracker.logEvent("notification", "click_" + notificationType, null);
    }
}
