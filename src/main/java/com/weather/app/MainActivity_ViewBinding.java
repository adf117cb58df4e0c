/*
 * Binds MainActivity's view fields in the ButterKnife style. The constructor looks up nine views
 * by id under a root view and stores each in the matching field of the target. unbind sets each
 * field back to null and drops the target. A second unbind call throws. After that the target
 * holds no view references.
 */
package com.weather.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weather.app.view.DrawerChildLayout;
import com.weather.app.view.HomeAnimLayout;
import com.weather.app.view.MainTitleBar;
import com.weather.app.view.MainViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which marks the bindings as cleared.
   */
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MainViewPager.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.mainTitleBar = Utils.findRequiredViewAsType(source, R.id.main_title_bar, "field 'mainTitleBar'", MainTitleBar.class);
    target.homeAnimLayout = Utils.findRequiredViewAsType(source, R.id.home_anim_layout, "field 'homeAnimLayout'", HomeAnimLayout.class);
    target.drawerChildLayout = Utils.findRequiredViewAsType(source, R.id.fl_drawer_child, "field 'drawerChildLayout'", DrawerChildLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
    // The field name and the id differ here: containerRight is filled from R.id.flAdContainer.
    target.containerRight = Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'containerRight'", FrameLayout.class);
    target.flRightIcon = Utils.findRequiredViewAsType(source, R.id.flRightIcon, "field 'flRightIcon'", FrameLayout.class);
    target.ivCloseAdRight = Utils.findRequiredViewAsType(source, R.id.iconCloseAdRight, "field 'ivCloseAdRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind, which would find the target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference first, so the guard above fails on any later call.
    this.target = null;

    // Drops each view reference so the activity no longer holds views after unbinding.
    target.viewPager = null;
    target.drawerLayout = null;
    target.mainTitleBar = null;
    target.homeAnimLayout = null;
    target.drawerChildLayout = null;
    target.adContainer = null;
    target.containerRight = null;
    target.flRightIcon = null;
    target.ivCloseAdRight = null;
  }
}
