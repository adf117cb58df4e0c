/*
 * Names a timestamp with the today or yesterday string resource; any other time is formatted as
 * month, day and year in the default locale.
 */
package util;

import android.content.Context;
import android.text.format.DateUtils;

import com.bramerel.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date titles for the album's per-date groups.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(Context context, Long millis) {
        if (DateUtils.isToday(millis)) {
            return context.getString(R.string.today);
        }
        // Shifting one day forward lands in today only when millis was yesterday, e.g. yesterday
        // 23:00 plus 24 hours.
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.yesterday);
        }
        return new SimpleDateFormat("MM\u6708 dd , yyyy", Locale.getDefault()).format(new Date(millis));
    }
}
