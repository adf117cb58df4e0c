// Stand-in for the weather base library's screen helper (obfuscated, not served): whether the
// screen is a tall one (height at least twice the width), where the home stretches its first part.
package h.n.a.q;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean isMatchScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide >= 2 * shortSide;
    }
}
