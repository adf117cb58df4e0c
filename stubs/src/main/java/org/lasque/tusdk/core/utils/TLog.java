// Stand-in for TuSDK's logger (TuSDK is not served): format and write a debug line.
package org.lasque.tusdk.core.utils;

import android.util.Log;

public final class TLog {
    private TLog() {
    }

    public static void d(String format, Object... args) {
        Log.d("TuSdk", String.format(format, args));
    }
}
