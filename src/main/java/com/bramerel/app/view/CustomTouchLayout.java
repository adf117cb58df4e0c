/*
 * Frame layout whose height the user drags between minHeight and maxHeight, dragging up making it
 * taller. onInterceptTouchEvent takes the gesture from children once the finger passes the slop
 * while the height is in range; onTouchEvent then resizes on each move and, on release, animates
 * to one limit chosen by fling speed or by which half the height is in. Both handlers share
 * touchDownY and dragDown, each height change goes to the ScrollListener, and layout params must
 * exist since every step reads their height.
 */
package com.bramerel.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.utils.DisplayUtils;

public class CustomTouchLayout extends FrameLayout {
    public int touchSlop = 5;

    public int maxHeight = 500;
    public int minHeight = 200;
    public int flingThreshold = 200;
    //是否根据拖动方向自动的扩展到最大的高度
    public boolean expandOnDrag = false;
    public float touchDownY = 0;
    public boolean autoSettle = true;

    public VelocityTracker velocityTracker;
    public float velocity;//算出本次滑动的速度
    public boolean dragDown;//拖动的方向
    public ScrollListener scrollListener;

    public CustomTouchLayout(@NonNull Context context) {
        this(context, null);
    }

    public CustomTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        velocityTracker = VelocityTracker.obtain();
        // Both defaults above are replaced here: the slop becomes DisplayUtils.dp2px(context, 2)
        // and the top limit two thirds of the screen height, while minHeight stays 200 px.
        touchSlop = DisplayUtils.dp2px(context, 2);
        maxHeight = (int) (DisplayUtils.getScreenHeight(context) * 2.0f / 3);
    }

    private void animateHeightTo(int targetHeight) {
        // Starts from the current layout height, so it continues from wherever the drag left off,
        // and runs for 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getLayoutParams().height, targetHeight);
        animator.addUpdateListener(animation -> {
            applyHeight((Integer) animation.getAnimatedValue());
        });
        animator.setDuration(200);
        animator.start();
    }

    private void applyHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
        if (scrollListener != null) {
            scrollListener.onScroll(height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = y;
                velocityTracker.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on every move, here and in onTouchEvent once the drag is taken. On
                // release it reflects the last move compared with the down point.
                dragDown = y > touchDownY;//向下
                // Movement inside the slop either way is left to children, so taps still reach
                // them.
                if (y - touchDownY < -touchSlop || y - touchDownY > touchSlop) {//拖动距离超过阈值
                    //高度已经很大时，不再拦截点击
                    int height = getLayoutParams().height;
                    // At the maximum a drag is taken only when expandOnDrag is set and the finger
                    // moves down; outside the limits nothing is taken.
                    if ((height < maxHeight && height >= minHeight) ||
                            (height == maxHeight && expandOnDrag && dragDown /*高度已经是最大的高度，但是主动展开并且方向向下*/)) {
                        result = true;
                    }
                }
                break;
        }
        return result || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int currentHeight = getLayoutParams().height;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (currentHeight <= maxHeight && currentHeight >= minHeight) {
                    dragDown = y > touchDownY;
                    // Adds the offset from the down point: height 300, down at 400 and finger at
                    // 350 give 350, then clamped into the limits.
                    currentHeight = (int) (touchDownY - y) + currentHeight;
                    currentHeight = Math.min(currentHeight, maxHeight);
                    currentHeight = Math.max(currentHeight, minHeight);
                    applyHeight(currentHeight);
                    //主动帮助计算速度
                    velocityTracker.addMovement(event);
                    return true;//自己处理
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (autoSettle) {
                    //动画处理，对高度进行修正，根据速度进行修正
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = Math.abs(velocityTracker.getYVelocity());
                    if (velocity > flingThreshold) {//速度大于阈值的时候
                        if (dragDown) {
                            animateHeightTo(minHeight);
                        } else {
                            animateHeightTo(maxHeight);
                        }
                    } else {
                        // Without a fling the nearer limit wins: with limits 200 and 1200 the
                        // midpoint is 700, so a height of 650 settles to 200.
                        if (currentHeight < (int) ((maxHeight + minHeight) / 2.0f)) {
                            animateHeightTo(minHeight);
                        } else {
                            animateHeightTo(maxHeight);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface ScrollListener {
        void onScroll(int currentLayoutHeight);
    }

    public void setAuto(boolean auto) {
        autoSettle = auto;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
