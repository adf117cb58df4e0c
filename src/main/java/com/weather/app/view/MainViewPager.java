/*
 * A ViewPager with only the two standard constructors and no added behaviour; paging works as in
 * the library class, and it can be inflated from XML.
 */
package com.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home's pager, one page per city.
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
