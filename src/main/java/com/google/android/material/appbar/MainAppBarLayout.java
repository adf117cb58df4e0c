/*
 * Gives an app bar that scrolls through a custom CoordinatorLayout behavior. getBehavior returns a
 * MainBehavior whose drag callback allows dragging while any part of the bar is below its parent's
 * top. MainBehavior changes nested pre-scroll and nested scroll handling for the bar. The class
 * sits in the library's package so it can call AppBarLayout's package-level range and lift
 * methods.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class MainAppBarLayout extends AppBarLayout {

  public static final String TAG = "MainAppBarLayout";

  public MainAppBarLayout(@NonNull Context context) {
    super(context);
  }

  public MainAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MainAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void expand() {
    setExpanded(true, true);
  }

  public void collapse() {
    setExpanded(false, true);
  }

  @NonNull @Override public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
    AppBarLayout.Behavior behavior = new MainBehavior();
    behavior.setDragCallback(new AppBarLayout.BaseBehavior.BaseDragCallback() {
      @Override public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        // Dragging is allowed while the bar is not fully hidden: with height 200, top -150 allows
        // it and top -200 does not.
        return appBarLayout.getTop() > -appBarLayout.getMeasuredHeight();
      }
    });
    return behavior;
  }

  public static class MainBehavior extends AppBarLayout.Behavior {

    public MainBehavior() {
    }

    private MainBehavior getMainBehavior(@NonNull AppBarLayout child) {
      CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      return (MainBehavior) lp.getBehavior();
    }

    public MainBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
      MainBehavior behavior=getMainBehavior(abl);
      behavior.getTopAndBottomOffset();
      // A downward move (dy < 0) runs only while the bar's bottom is still below the parent's top.
      // An upward move is consumed only when the bar has an up pre-scroll range.
      if (dy != 0) {
        final int curOffset = abl.getBottom();
        int consumedY = 0;
        if (dy < 0) {
          final int topAndDownOffsetRange = -abl.getTotalScrollRange();
          // The lower bound is the fully scrolled offset, and the upper bound adds the down
          // pre-scroll range to it; e.g. total 300 and down range 100 gives the range -300 to
          // -200.
          int bottomInclusiveRange = topAndDownOffsetRange + abl.getDownNestedPreScrollRange();
          if (curOffset > 0) {
            consumedY = scroll(coordinatorLayout, abl, dy, topAndDownOffsetRange, bottomInclusiveRange);
            consumed[1] = consumedY;
          }
        } else {
          final int topInclusive = -abl.getUpNestedPreScrollRange();
          if (topInclusive != 0) {
            consumedY = scroll(coordinatorLayout, abl, dy, topInclusive, 0);
            consumed[1] = consumedY;
          }
        }
      }
      if (abl.isLiftOnScroll()) {
        abl.setLiftedState(abl.shouldLift(target));
      }
    }

    @Override public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
      final int curOffset = abl.getBottom();
      if (dyUnconsumed < 0 && curOffset > 0) {
        // The step is clamped so the bar's bottom stops at 0: bottom 40 with -100 unconsumed
        // scrolls only -40.
        if (curOffset + dyUnconsumed < 0) {
          dyUnconsumed = -curOffset;
        }
        consumed[1] = scroll(coordinatorLayout, abl, dyUnconsumed, -abl.getDownNestedScrollRange(), 0);
      }
      // super runs only when nothing is left unconsumed; after this method scrolls, super is
      // skipped.
      if (dyUnconsumed == 0) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
      }
    }
  }
}
