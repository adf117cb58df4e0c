// Stand-in for the cm framework's notification sender (no registry serves it): send() posts the
// notification as the ongoing one of its foreground service (NotificationService), starting it
// if needed; the latest notification is kept for the service and for readers. schedule() does
// nothing: the app's own refresh timer updates the notification.
package framework.base.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public final class NotificationSender {

    public static final int NOTIFICATION_ID = 1001;

    private static Notification current;

    private NotificationSender() {
    }

    public static void schedule(Context context, long delay, long intervalMillis, boolean repeat) {
    }

    public static synchronized Notification getCurrent() {
        return current;
    }

    public static void send(Context context, Notification notification) {
        synchronized (NotificationSender.class) {
            current = notification;
        }
        Intent intent = new Intent(context, NotificationService.class);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
