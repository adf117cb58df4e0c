/*
 * Inflates the toolbar layout into itself, copies the android:text attribute into the title view,
 * and wires the back icon to the host activity's back press. updateTextSize reapplies the 16dp
 * dimension through TextSizeUtils.
 */
package com.weather.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weather.app.R;

import lib.weather.common.utils.TextSizeUtils;

/**
 * A weather screen's top bar: back (which goes back in the hosting screen) and the title from
 * android:text.
 */
public class MyToolbar extends RelativeLayout {

    public TextView tvTitle;

    /**
     * Only the XML constructor exists, so the toolbar is created by inflation.
     */
    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_my_toolbar, this);
        tvTitle = findViewById(R.id.tv_toolbar_title);
        // Reads android:text from this view's XML attributes; an absent attribute gives null text.
        android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvTitle.setText(array.getText(0));
        // The TypedArray must be recycled once read.
        array.recycle();
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            // A context that is not an Activity, such as a wrapped one, makes the back icon do
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void updateTextSize() {
        TextSizeUtils.applyTextSize(tvTitle, R.dimen.common_16dp);
    }
}
