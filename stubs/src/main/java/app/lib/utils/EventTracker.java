// Stand-in for the cm framework's analytics SDK, which no registry serves. It keeps every event in
// memory (readable through events()) and writes it to the log; nothing is sent anywhere.
package app.lib.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final List<String> EVENTS = new ArrayList<>();

    private EventTracker() {
    }

    /** Each event as "category/action" followed by its data, if any. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    /** Forgets the events kept so far. */
    public static synchronized void reset() {
        EVENTS.clear();
    }

    public static synchronized void logEvent(String category, String action, JSONObject data) {
        String event = category + "/" + action + (data == null ? "" : " " + data);
        EVENTS.add(event);
        Log.i(TAG, event);
    }

    public static void logEvent(String category, String action) {
        logEvent(category, action, null);
    }

    public static void logEvent(Context context, String action) {
        logEvent("app", action, null);
    }

    public static void log(String category, String action, JSONObject data) {
        logEvent(category, action, data);
    }

    public static void log(String category, JSONObject data) {
        logEvent(category, "log", data);
    }

    /** A debug line, not an event. */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void track(String category, String action, JSONObject data) {
        logEvent(category, action, data);
    }

    public static void track(String category, JSONObject data) {
        logEvent(category, "track", data);
    }

    public static void trackEvent(String category, String action, JSONObject data) {
        logEvent(category, action, data);
    }

    public static void logPage(String page, JSONObject data) {
        logEvent("page", page, data);
    }

    public static void logType(String type) {
        logEvent("type", type, null);
    }

    public static void logTypeWithScene(String type, String scene) {
        logEvent("type", type, EventJson.put(new JSONObject(), "scene", scene));
    }

    public static void flush() {
    }
}
