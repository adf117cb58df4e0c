// Stand-in for the cm framework's notification scheduler settings.
package cm.common.notify.schedule;

public final class AdScheduler {
    private AdScheduler() {
    }

    /** Thirty minutes between scheduled notifications. */
    public static long defaultInterval() {
        return 30 * 60 * 1000L;
    }
}
