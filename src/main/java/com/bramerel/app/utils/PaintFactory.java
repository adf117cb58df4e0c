package com.bramerel.app.utils;

import android.content.Context;
import android.graphics.Paint;

/**
 * Paints of the crop overlay.
 */
public final class PaintFactory {

    /** A translucent dark fill for the area outside the crop box. */
    public static Paint createBorderPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        return paint;
    }
}
