/*
 * A FrameLayout with only the two standard constructors and no added behaviour, so it lays out
 * like a plain FrameLayout and can be inflated from XML by its class name.
 */
package com.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The home drawer's content.
 */
public class DrawerChildLayout extends FrameLayout {

    public DrawerChildLayout(Context context) {
        super(context);
    }

    public DrawerChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
