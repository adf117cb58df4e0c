/*
 * Gives the current hour of day, 0 to 23, in the device's default time zone.
 */
package h.weather.app.util;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
