// Stand-in for the cm logic's logger.
package cm.logic.utils;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String message) {
        Log.i("AppLogger", String.valueOf(message));
    }
}
