/*
 * Acts as a SmartRefreshLayout pull-to-refresh header that shows a Lottie animation. The animation
 * plays through the pull, release and refresh states and pauses when the layout returns to idle.
 * The animation view is inflated in the two-argument constructor and drawn on a hardware layer.
 */
package com.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.weather.app.R;

public class LoadingHeader extends SimpleComponent implements RefreshHeader {

    public LottieAnimationView mViewLottie;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = View.inflate(context, R.layout.view_loading_header, this);
        mViewLottie = view.findViewById(R.id.view_lottie);
        // A hardware layer keeps the view's rendering on the GPU, which can make frequent
        // animation redraws cheaper.
        mViewLottie.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * These overrides only pass through to SimpleComponent.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return super.isSupportHorizontalDrag();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        super.onHorizontalDrag(percentX, offsetX, offsetMax);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        super.onReleased(layout, headerHeight, extendHeight);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
                // Pausing keeps the current frame rather than clearing it; the next active state
                // restarts the animation from progress 0.
                if (mViewLottie != null && mViewLottie.isAnimating()) {
                    mViewLottie.pauseAnimation();
                }
                break;
            case PullDownToRefresh:
            case Refreshing:
            case RefreshReleased:
            case RefreshFinish:
            case ReleaseToRefresh:
                // The isAnimating check means the animation restarts only on the first active
                // state after idle. Moving between pull, release and refresh states does not
                // rewind it.
                if (mViewLottie != null && !mViewLottie.isAnimating()) {
                    mViewLottie.setProgress(0);
                    mViewLottie.resumeAnimation();
                }
                break;
            default:
                break;
        }
        // The base class receives the state change after the animation has been updated.
        super.onStateChanged(refreshLayout, oldState, newState);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        super.setPrimaryColors(colors);
    }
}
