package lib.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the cm framework's display helper (screen size, dp to px), one class for the
 * spellings the project uses.
 */
public final class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
