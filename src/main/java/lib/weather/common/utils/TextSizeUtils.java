package lib.weather.common.utils;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes from dimension resources, so one table sets the weather screens' type.
 */
public final class TextSizeUtils {
    private TextSizeUtils() {
    }

    public static void applyTextSize(TextView textView, int dimenRes) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(dimenRes));
        }
    }
}
