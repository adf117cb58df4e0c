// Stand-in for the cm framework's analytics JSON helper (see EventTracker): puts and reads without
// throwing.
package app.lib.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventJson {
    private EventJson() {
    }

    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }
}
