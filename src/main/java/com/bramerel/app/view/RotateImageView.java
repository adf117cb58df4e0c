/*
 * Draws a bitmap turned by an angle about its centre, scaled so the whole turned box fits inside
 * the view, and centred in it. setBit and setRotateDegree store their value and ask for a redraw.
 * onDraw takes its fit from getImageNewRect, so the drawn picture and the box reported to callers
 * use the same size.
 */
package com.bramerel.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a bitmap turned by an angle, fitted into the view. getImageNewRect is the bounding box of
 * the turned bitmap in bitmap pixels, the size a rendered result needs.
 */
public class RotateImageView extends View {
    private Bitmap bitmap;
    private float rotateAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBit(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setRotateDegree(int degree) {
        rotateAngle = degree;
        invalidate();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public RectF getImageNewRect() {
        // Without a bitmap the box is 0 by 0, so callers get an empty rect instead of an error.
        RectF rect = new RectF(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        Matrix turn = new Matrix();
        turn.setRotate(rotateAngle, rect.centerX(), rect.centerY());
        // mapRect gives the axis-aligned box around the turned corners: a 100 by 50 bitmap at 90
        // degrees gives 50 by 100, and at 45 degrees about 106 by 106.
        turn.mapRect(rect);
        // Turning about the centre can leave a negative left or top, so the box is moved to the
        // origin.
        rect.offsetTo(0, 0);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = getImageNewRect();
        // A 1080 by 1920 view and a 106 by 106 box give min(10.2, 18.1) = 10.2; max with 1 avoids
        // dividing by zero for an empty box.
        float scale = Math.min(getWidth() / Math.max(1f, bounds.width()), getHeight() / Math.max(1f, bounds.height()));
        matrix.reset();
        // The order matters: centre the bitmap on the origin, turn it, scale it, then move it to
        // the view's centre. Without this first step it would turn about its top-left corner.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotateAngle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
