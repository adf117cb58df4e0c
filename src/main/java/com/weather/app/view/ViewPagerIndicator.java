/*
 * Draws one dot per page and follows a ViewPager as its page-change listener. setupViewPager
 * detaches from any previous pager, reads the current page and the adapter's count, and redraws;
 * onPageSelected then moves the highlight. The size depends on count, radius and gap, so
 * setIndicatorCount requests a layout, while a colour change only redraws. destroy removes the
 * listener from the pager.
 */
package com.weather.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page, the current page's dot in the selected colour.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public int count;
    public int current;
    public int selectedColor = Color.WHITE;
    /**
     * White at alpha 0x80, about half transparent.
     */
    public int unselectedColor = 0x80FFFFFF;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public final float gap;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed dp sizes turned into pixels. For example, density 2 gives a radius of 6px and a
        // gap of 12px.
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setupViewPager(ViewPager viewPager) {
        // Unhooks any previous pager first, so the indicator never listens to two pagers at once.
        destroy();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            current = viewPager.getCurrentItem();
            // With no adapter, count keeps its previous value.
            if (viewPager.getAdapter() != null) {
                count = viewPager.getAdapter().getCount();
            }
        }
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        // count sets the width, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setColor(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        invalidate();
    }

    public void destroy() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count minus one gaps. For example, 3 dots with radius 6
        // and gap 12 give 36 + 24 = 60px plus padding. Math.max keeps zero dots at zero width
        // instead of a negative gap.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        // Starts at the first dot's centre, so the row sits centred in the view's width.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
            // Steps one diameter plus one gap to the next dot's centre.
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // current is not range-checked; a position at or beyond count highlights no dot.
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
