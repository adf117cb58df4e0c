/*
 * Draws a laid-out view onto a white bitmap of its size, and stacks two bitmaps vertically on a
 * white canvas.
 */
package main.weather.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Views drawn into bitmaps, and two bitmaps stacked into one.
 */
public final class ScreenshotUtils {
    private ScreenshotUtils() {
    }

    public static Bitmap toBitmap(View view) {
        // A view not yet laid out has zero width or height, which createBitmap would reject, so
        // null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent parts of the view come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * first above second, as wide as the wider; a missing second gives first alone.
     */
    public static Bitmap mergeBitmaps(Bitmap first, Bitmap second) {
        if (second == null) {
            return first;
        }
        // Example: 100x50 over 80x30 gives 100x80, second starts at y 50, and the narrower one
        // leaves a white strip on its right.
        Bitmap merged = Bitmap.createBitmap(Math.max(first.getWidth(), second.getWidth()),
                first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return merged;
    }
}
