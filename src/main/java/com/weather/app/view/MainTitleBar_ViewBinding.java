/*
 * Binds MainTitleBar's views for ButterKnife: each required view is found by id and cast into the
 * target's fields, and the five clickable views are wired to onViewClicked through debouncing
 * listeners. Clickable views are also kept in this object's own fields, so unbind can detach their
 * listeners after clearing the target. unbind may succeed only once.
 */
package com.weather.app.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weather.app.R;

public class MainTitleBar_ViewBinding implements Unbinder {
    public MainTitleBar target;

    /**
     * These references are kept separately because unbind nulls the target's fields before it
     * removes the listeners.
     */
    public View ivAddView;
    public View backTopView;
    public View ivShareView;
    public View ivGameCenterView;
    public View ivCleanView;

    @UiThread
    public MainTitleBar_ViewBinding(MainTitleBar target) {
        // Uses the bar as both the target and the root searched for views.
        this(target, target);
    }

    @UiThread
    public MainTitleBar_ViewBinding(final MainTitleBar target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        ivAddView = view;
        // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
        // so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_top, "field 'tvBackTop' and method 'onViewClicked'");
        target.tvBackTop = Utils.castView(view, R.id.tv_back_top, "field 'tvBackTop'", TextView.class);
        backTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that need no click handler are looked up and cast in a single call.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", HomeScrollTextView.class);
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
        target.ivWeatherTop = Utils.findRequiredViewAsType(source, R.id.iv_weather_top, "field 'ivWeatherTop'", ImageView.class);
        target.tvWeatherTop = Utils.findRequiredViewAsType(source, R.id.tv_weather_top, "field 'tvWeatherTop'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_game_center, "field 'ivGameCenter' and method 'onViewClicked'");
        target.ivGameCenter = Utils.castView(view, R.id.iv_game_center, "field 'ivGameCenter'", ImageView.class);
        ivGameCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onViewClicked'");
        target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
        ivCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flFixContainer = Utils.findRequiredViewAsType(source, R.id.fl_fix_container, "field 'flFixContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTitleBar target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAdd = null;
        target.tvBackTop = null;
        target.tvAddress = null;
        target.viewPagerIndicator = null;
        target.ivWeatherTop = null;
        target.tvWeatherTop = null;
        target.ivShare = null;
        target.ivGameCenter = null;
        target.ivClean = null;
        target.flFixContainer = null;

        // Listeners are removed through the saved references, since the target's fields are
        // already null at this point.
        ivAddView.setOnClickListener(null);
        ivAddView = null;
        backTopView.setOnClickListener(null);
        backTopView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        ivGameCenterView.setOnClickListener(null);
        ivGameCenterView = null;
        ivCleanView.setOnClickListener(null);
        ivCleanView = null;
    }
}
