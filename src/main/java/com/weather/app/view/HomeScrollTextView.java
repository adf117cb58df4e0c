package com.weather.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The home's address line: scrolling text with an optional icon before it (the location mark).
 */
public class HomeScrollTextView extends MarqueeTextView {

    public HomeScrollTextView(Context context) {
        super(context);
    }

    public HomeScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null removes the icon.
     */
    public void setIcIcon(Drawable drawable) {
        if (drawable == null && getCompoundDrawablesRelative()[0] == null) {
            return; // nothing to clear, so a scroll frame asks for no new layout
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }
}
