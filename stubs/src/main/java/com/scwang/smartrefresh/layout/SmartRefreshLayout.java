// Stand-in for SmartRefreshLayout 1.x (see RefreshState): a vertical layout of header, content and
// footer. Pulling the content down from its top starts a refresh, pushing it up from its bottom
// starts a load; the header or footer shows while either runs, until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator = (context, layout) -> new ClassicsHeader(context);
    private static DefaultRefreshFooterCreator footerCreator = (context, layout) -> new ClassicsFooter(context);

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshLoadMoreListener listener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
        }
        header = headerCreator.createRefreshHeader(getContext(), this);
        footer = footerCreator.createRefreshFooter(getContext(), this);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().setVisibility(GONE);
        footer.getView().setVisibility(GONE);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        Resources resources = getResources();
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = resources.getColor(colorIds[i], getContext().getTheme());
        }
        if (header != null) {
            header.setPrimaryColors(colors);
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void moveTo(RefreshState newState, RefreshInternal part) {
        RefreshState old = state;
        state = newState;
        if (part != null) {
            part.onStateChanged(this, old, newState);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || header == null) {
            return false;
        }
        header.getView().setVisibility(VISIBLE);
        moveTo(RefreshState.Refreshing, header);
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || footer == null) {
            return false;
        }
        footer.getView().setVisibility(VISIBLE);
        moveTo(RefreshState.Loading, footer);
        if (listener != null) {
            listener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            header.onFinish(this, true);
            moveTo(RefreshState.RefreshFinish, header);
            header.getView().setVisibility(GONE);
            moveTo(RefreshState.None, header);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            footer.onFinish(this, true);
            moveTo(RefreshState.LoadFinish, footer);
            footer.getView().setVisibility(GONE);
            moveTo(RefreshState.None, footer);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection(event.getY() - downY);
                if (direction > 0) {
                    autoRefresh();
                } else if (direction < 0) {
                    autoLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    /** 1 for a pull down at the content's top, -1 for a push up at its bottom, else 0. */
    private int pullDirection(float dy) {
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
