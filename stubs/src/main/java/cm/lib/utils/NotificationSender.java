// Stand-in for the cm framework's notification helper: send() posts a notification; schedule()
// keeps the schedule the Application asks for (first delay, interval, repeating).
package cm.lib.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSender {
    public static final int NOTIFICATION_ID = 0x5E1D;
    public static long firstDelay = -1;
    public static long interval = -1;
    public static boolean repeating;

    private NotificationSender() {
    }

    public static void schedule(Context context, long delay, long intervalMillis, boolean repeat) {
        firstDelay = delay;
        interval = intervalMillis;
        repeating = repeat;
    }

    public static void send(Context context, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }
}
