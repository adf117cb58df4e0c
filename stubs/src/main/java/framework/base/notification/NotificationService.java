// Stand-in for the cm framework's notification sender (no registry serves it): the foreground
// service that shows NotificationSender's latest notification.
package framework.base.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = NotificationSender.getCurrent();
        if (notification != null) {
            startForeground(NotificationSender.NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
