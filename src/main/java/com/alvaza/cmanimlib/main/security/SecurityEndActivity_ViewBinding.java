package com.alvaza.cmanimlib.main.security;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.cmanimlib.R;

import d.b.i_2;
import d.b.w0;

import e.c.c_2;
import e.c.g_2;

public class SecurityEndActivity_ViewBinding implements Unbinder {
  public SecurityEndActivity target;

  public View sourceView;

  @w0
  public SecurityEndActivity_ViewBinding(SecurityEndActivity target) {
    // Binds against the window's decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @w0
  public SecurityEndActivity_ViewBinding(final SecurityEndActivity target, View source) {
    this.target = target;

    View view;
    view = g_2.e(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = g_2.c(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    // The clickable view is kept so unbind can remove its click listener.
    sourceView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.lottieEnd = g_2.f(source, R.id.lottie_end, "field 'lottieEnd'", LottieAnimationView.class);
  }

  @Override
  @i_2
  public void unbind() {
    SecurityEndActivity target = this.target;
    // Clearing the target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.lottieEnd = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
