package app.weather.base.util;

import java.util.Calendar;
import java.util.TimeZone;

import cm.lib.utils.PrefsStore;

/**
 * Days counted on the local calendar: a day's key, and on how many days the app has been used.
 */
public final class DayUtils {

    public static final String FIRST_DAY_KEY = "first_use_day";

    private DayUtils() {
    }

    /**
     * Days since 1970-01-01 on the local calendar.
     */
    public static long getDayKey(long timeMillis) {
        return Math.floorDiv(timeMillis + TimeZone.getDefault().getOffset(timeMillis), 24 * 60 * 60 * 1000L);
    }

    /**
     * 1 on the first day of use (which the first call records), 2 on the next, and so on.
     */
    public static long getUsedDays() {
        long today = getDayKey(Calendar.getInstance().getTimeInMillis());
        long first = PrefsStore.getLong(FIRST_DAY_KEY, -1);
        if (first < 0) {
            PrefsStore.putLong(FIRST_DAY_KEY, today);
            first = today;
        }
        return today - first + 1;
    }
}
