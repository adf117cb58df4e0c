package org.lasque.tusdk.core.listener;

import android.view.animation.Animation;

/**
 * Stand-in for TuSDK's empty animation listener (the TuSDK library can't be had): subclasses
 * override only the callbacks they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
