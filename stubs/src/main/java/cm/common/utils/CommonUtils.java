// Stand-in for the cm framework's common helper: whether the app's task holds no activity yet.
package cm.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import app.lib.utils.AppContextHolder;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isMainTaskEmpty() {
        Context context = AppContextHolder.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            if (task.getTaskInfo().numActivities > 1) {
                return false;
            }
        }
        return true;
    }
}
