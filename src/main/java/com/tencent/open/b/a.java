/*
 * Keeps an estimate of whether the soft keyboard is showing, checked on each measure pass and
 * reported to one registered a_2 listener. It compares the screen height against the top of the
 * window's visible frame and the height this layout is offered. A gap above 100 pixels counts as
 * keyboard shown and sends the frame height less vertical padding to a(int). Otherwise a() is
 * called. Listener calls happen before the normal RelativeLayout measure runs.
 */
package com.tencent.open.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.widget.RelativeLayout;

/** 可感知软键盘显示与隐藏的RelativeLayout，在measure时根据窗口可见区域判断键盘状态并回调。 */
public class a extends RelativeLayout {
	
	/**
	 * Holds the fully qualified class name, from getName.
	 */
	public static final String Y0 = a.class.getName();
    /** 布局中显示部分的view Rect */
    public Rect V0 = null;
    public boolean W0 = false;
    /**
     * The listener set through a(a_2); while null, measuring sends no callbacks.
     */
    public a_2 X0 = null;

    /** 当一个View需要从代码里创建时使用 此类构造方法 */
    public a(Context context) {
        super(context);
        if (null == V0) {
            V0 = new Rect();
        }
    }

    /** 这个回调接口表示键盘是否显示的变化 */
    public interface a_2 {
        /**
         * Called when the keyboard looks open, with the visible frame height minus top and bottom
         * padding.
         */
        public void a(int height);

        /**
         * Called when the gap suggests no keyboard.
         */
        public void a();
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void a(a_2 listener) {
        this.X0 = listener;
    }

    /**
     * 测量此容器中的每一个子View的宽和高，并根据子View的布局情况来测量自己的宽和高
     * 
     * @param widthMeasureSpec
     *            测量宽度
     * @param heightMeasureSpec
     *            测量高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取此容器的高度
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        // 获取窗口的可见区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(V0);

        // 可见区域顶部的位置
        int actualheight = V0.top;
        // 获取屏幕高度
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();
        // 计算软键盘的估算高度，当差值大于100时说明软键盘有可能为打开状态
        int diff = (screenHeight - actualheight - proposedheight);

        // Skips the callbacks when no listener is set or the offered height is zero. Example:
        // screen 1920, frame top 60, offered 1000 gives diff 860, above 100, so a(int) runs.
        if (null != X0 && proposedheight != 0) {
            if (diff > 100) {
                // 其中会减去getPaddingBottom() 和 getPaddingTop()
                X0.a(Math.abs(V0.height()) - getPaddingBottom() - getPaddingTop());
            } else {
                X0.a();
            }
        }
        // Always runs so the layout is measured whatever the keyboard state.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
