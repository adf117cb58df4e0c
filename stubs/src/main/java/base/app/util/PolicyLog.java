// Stand-in for the base app's policy log: each choice on the policy dialog becomes an event.
package base.app.util;

import app.lib.utils.EventTracker;

public final class PolicyLog {
    private PolicyLog() {
    }

    public static void init() {
    }

    public static void log(String action) {
        EventTracker.logEvent("policy", action, null);
    }
}
