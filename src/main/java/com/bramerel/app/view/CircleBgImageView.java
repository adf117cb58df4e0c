/*
 * Image view that first paints a filled, anti-aliased circle centred in its bounds and then draws
 * its image on top. The circle colour comes from the circle_color attribute, or the primary colour
 * when that attribute or the whole attribute set is absent.
 */
package com.bramerel.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bramerel.app.R;

public class CircleBgImageView extends androidx.appcompat.widget.AppCompatImageView {
    public Paint paint;

    public CircleBgImageView(Context context) {
        super(context);
        // No attribute set is passed, so the circle keeps the primary colour.
        init(context, null);
    }

    public CircleBgImageView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleBgImageView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public void init(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        int circleColor = getResources().getColor(R.color.colorPrimary);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleBgImageView);
            circleColor = array.getColor(R.styleable.CircleBgImageView_circle_color, circleColor);
            // Recycled right after the one read, before the paint is built.
            array.recycle();
        }
        //初始化圆形背景
        paint = new Paint();
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the shorter side, in whole pixels: a 100 x 60 view gets radius 30, centred at (50,
        // 30).
        int radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        //画圆
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, paint);
        //画图片
        super.onDraw(canvas);
    }
}
