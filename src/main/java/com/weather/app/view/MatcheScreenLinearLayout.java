/*
 * Changes how this LinearLayout measures when ScreenUtils.isMatchScreen is true: its first child
 * is resized to take the space left by its siblings, and the layout itself is measured at exactly
 * the height it is offered. Otherwise it measures like a plain LinearLayout.
 */
package com.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import h.n.a.q.ScreenUtils;

/**
 * 屏幕匹配时，使第一个视图weight=1，撑起界面
 */
public class MatcheScreenLinearLayout extends LinearLayout {

    public MatcheScreenLinearLayout(Context context) {
        super(context);
    }

    public MatcheScreenLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatcheScreenLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MatcheScreenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs at least one child, since getChildAt(0) is dereferenced. The first child's layout
        // params are rewritten on every measure pass while the condition holds.
        if (ScreenUtils.isMatchScreen()) {
            View firstChild = getChildAt(0);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) firstChild.getLayoutParams();
            // Height 0 with weight 1 makes LinearLayout give this child whatever height the
            // siblings leave over.
            layoutParams.height = 0;
            layoutParams.weight = 1;
            // Keeps the offered size but forces EXACTLY mode; for example, AT_MOST 1920 becomes
            // EXACTLY 1920, so the weighted child has a fixed total to divide.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
