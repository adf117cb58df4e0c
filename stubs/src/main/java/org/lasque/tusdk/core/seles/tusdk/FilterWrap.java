package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for TuSDK's filter runner (its GPU engine can't be had): each code stands for a colour
 * matrix made from the code itself (saturation, warmth and brightness), applied to every pixel.
 */
public class FilterWrap {
    public final String code;

    public FilterWrap(String code) {
        this.code = code;
    }

    public ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        if (code == null || code.isEmpty() || "Normal".equalsIgnoreCase(code)) {
            return matrix;
        }
        int hash = code.hashCode() & 0x7fffffff;
        matrix.setSaturation((hash % 5) / 2f);
        float warm = (hash / 5 % 41) - 20;
        float light = (hash / 205 % 31) - 15;
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, warm + light,
                0, 1, 0, 0, light,
                0, 0, 1, 0, light - warm,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    public Bitmap process(Bitmap input) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix()));
        new Canvas(output).drawBitmap(input, 0, 0, paint);
        return output;
    }
}
