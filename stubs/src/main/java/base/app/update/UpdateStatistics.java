// Stand-in for the cm base library's update analytics: each report is an "update" event.
package base.app.update;

import org.json.JSONObject;

import app.lib.utils.EventJson;
import app.lib.utils.EventTracker;

public final class UpdateStatistics {
    private UpdateStatistics() {
    }

    public static void report(String action, String type, String network, String version) {
        JSONObject data = new JSONObject();
        EventJson.put(data, "type", type);
        EventJson.put(data, "network", network);
        EventJson.put(data, "version", version);
        EventTracker.track("update", action, data);
    }
}
