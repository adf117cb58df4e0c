// Stand-in for the cm framework's obfuscated logger (f.b.f.j_2, not served): o writes a debug
// line, n reports an error event through the analytics stand-in.
package f.b.f;

import android.util.Log;

import org.json.JSONObject;

import app.lib.utils.EventTracker;

public final class j_2 {
    private j_2() {
    }

    public static void o(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void n(String category, String action, JSONObject data) {
        EventTracker.logEvent(category, action, data);
    }
}
