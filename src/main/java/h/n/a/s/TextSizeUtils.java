package h.n.a.s;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import app.common.LevelHelper;

/**
 * Sets a text size from a dimen, scaled by the user's font-size level.
 */
public final class TextSizeUtils {

    private TextSizeUtils() {
    }

    public static void setTextSize(TextView textView, @DimenRes int dimenRes) {
        float size = textView.getResources().getDimension(dimenRes) * LevelHelper.getLevel().getScale();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
