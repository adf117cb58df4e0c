// Stand-in for SmartRefreshLayout 1.x (see RefreshState): a header or footer that shows the state
// as a line of text.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsAbstract<T extends ClassicsAbstract<T>> extends InternalAbstract {
    protected final TextView title;
    protected float drawableSize;

    protected ClassicsAbstract(Context context) {
        super(context, null, 0);
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(0, padding, 0, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract String textFor(RefreshState state);

    @SuppressWarnings("unchecked")
    public T setDrawableSize(float size) {
        drawableSize = size;
        return (T) this;
    }

    public CharSequence getText() {
        return title.getText();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        title.setText(textFor(newState));
    }
}
