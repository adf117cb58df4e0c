/*
 * Binds the activity's views by resource id. It finds the back image and the Lottie view under a
 * root view, stores them in the activity's fields, and wires a debounced click on the back image
 * to onViewClicked. unbind reverses this once, clearing the fields and the listener.
 */
package com.alvaza.cmanimlib.main.security;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.cmanimlib.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityEndActivity_ViewBinding implements Unbinder {
  public SecurityEndActivity target;

  public View sourceView;

  @UiThread
  public SecurityEndActivity_ViewBinding(SecurityEndActivity target) {
    // With no root given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityEndActivity_ViewBinding(final SecurityEndActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    // Kept so that unbind can remove the click listener from this view.
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.lottieEnd = Utils.findRequiredViewAsType(source, R.id.lottie_end, "field 'lottieEnd'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityEndActivity target = this.target;
    // A second unbind call fails here, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.lottieEnd = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
