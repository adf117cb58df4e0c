package com.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer behind the home pages that shows the weather background.
 */
public class HomeAnimLayout extends FrameLayout {

    public HomeAnimLayout(Context context) {
        super(context);
    }

    public HomeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
