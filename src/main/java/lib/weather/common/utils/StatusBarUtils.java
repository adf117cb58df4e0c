package lib.weather.common.utils;

import android.app.Activity;
import android.graphics.Color;

import cm.largeboard.utils.StatusBarHelper;

/**
 * The weather screens' status bar: white with dark icons.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void applyStatusBar(Activity activity) {
        StatusBarHelper.INSTANCE.setColor(activity, Color.WHITE);
        StatusBarHelper.INSTANCE.setLightMode(activity, true);
    }
}
