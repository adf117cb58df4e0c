/*
 * Draws the home screen's top bar, which fades from transparent to opaque white as the page
 * scrolls while the address text, icons and page indicator blend from white toward
 * textColorPrimary. Status 2 switches it to a fixed blue bar that shows the back-to-top label and
 * a weather summary, and hides the add button and indicator. The constructor binds views with
 * ButterKnife and registers the bar on the hosting activity's lifecycle, so the indicator is
 * released on destroy. Clicks go to an optional MainTitleBarClickListener, except back-to-top,
 * which scrolls the current page through HomeManager.
 */
package com.weather.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.weather.app.R;
import com.weather.app.bean.Area;

import app.registry.ServiceRegistry;
import h.n.a.o.g.c.PermissionManager;
import h.n.a.o.i.HomeManager;
import h.n.a.s.DrawableUtils;

public class MainTitleBar extends RelativeLayout implements LifecycleEventObserver {

    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.tv_back_top)
    public TextView tvBackTop;
    @BindView(R.id.tv_address)
    public HomeScrollTextView tvAddress;
    @BindView(R.id.view_pager_indicator)
    public ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.iv_weather_top)
    public ImageView ivWeatherTop;
    @BindView(R.id.tv_weather_top)
    public TextView tvWeatherTop;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.iv_game_center)
    public ImageView ivGameCenter;
    @BindView(R.id.iv_clean)
    public ImageView ivClean;
    @BindView(R.id.fl_fix_container)
    public FrameLayout flFixContainer;

    /**
     * Every callback has an empty default body, so a subclass overrides only the events it needs.
     */
    public abstract static class MainTitleBarClickListener {
        public void onHideLoading() {

        }

        public void onTitleStatusChange(int status, int backgroundColor) {

        }

        public void onUpdateAnim() {

        }

        public void onStartClick() {

        }

        public void onShareClick() {

        }

        public void onGameClick() {

        }

        public void onCleanClick() {

        }
    }

    public MainTitleBar(Context context) {
        this(context, null);
    }

    public MainTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Optional: every call site checks it for null, so events are simply dropped while it is
     * unset.
     */
    public MainTitleBarClickListener mainTitleBarClickListener;

    public HomeManager homeManager;

    public MainTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Fetched before binding; the back-to-top click checks it for null before use.
        homeManager = ServiceRegistry.getInstance().get(HomeManager.class);
        View.inflate(context, R.layout.layout_main_title, this);
        // Binding must follow the inflate because it looks views up by id.
        // MainTitleBar_ViewBinding fills the annotated fields and attaches the click handlers.
        ButterKnife.bind(this, this);
        ((AppCompatActivity) context).getLifecycle().addObserver(this);
        // The clean icon's GONE or VISIBLE state is decided once here. updateTitle only switches
        // it between visible and invisible when it is not GONE, so a disabled clean feature stays
        // hidden.
        if (ServiceRegistry.getInstance().get(PermissionManager.class).isCleanEnabled()) {
            ivClean.setVisibility(VISIBLE);
        } else {
            ivClean.setVisibility(GONE);
        }
    }

    private void destroy() {
        if (viewPagerIndicator != null) {
            viewPagerIndicator.destroy();
        }
    }

    private boolean hasPermission() {
        return ServiceRegistry.getInstance().
                get(PermissionManager.class).hasPermission();
    }

    public void updateTitle(Area area, int status, int height, int verticalOffset) {
        float alpha;
        verticalOffset = Math.abs(verticalOffset);
        // alpha ramps from 0 to 1 over the last quarter of the height
        if (verticalOffset <= (height * 3 / 4)) {
            alpha = 0f;
        } else {
            // With height 400, offsets up to 300 give 0 and offset 350 gives (350 - 300) / 100 =
            // 0.5. Offsets of 400 or more exceed 1 and are clamped below.
            alpha = (verticalOffset - 3f * height / 4f) / (height / 4f);
        }
        // The clamp also covers height 0: any nonzero offset then divides by zero to infinity and
        // ends up as 1.
        alpha = Math.max(0f, Math.min(1f, alpha));
        int backgroundColor;
        if (status != 2) {
            // Alpha is rounded to 0–255 and placed in the top byte over white. For example, alpha
            // 0.5 gives 128 << 24 | 0xffffff = 0x80FFFFFF.
            backgroundColor = (int) ((alpha * 255.0f) + 0.5f) << 24 | 0xffffff;
        } else {
            backgroundColor = ContextCompat.getColor(getContext(), R.color.text_blue_color);
        }
        setBackgroundColor(backgroundColor);
        if (mainTitleBarClickListener != null) {
            // The listener receives exactly the colour just applied to the bar.
            mainTitleBarClickListener.onTitleStatusChange(status, backgroundColor);
        }
        if (status != 2) {
            int primaryColor = ContextCompat.getColor(getContext(), R.color.textColorPrimary);
            // At alpha 0 the text and icons are pure white over a transparent bar; at 1 they reach
            // textColorPrimary over opaque white.
            @SuppressLint("RestrictedApi") @ColorInt int blendedColor = ArgbEvaluatorCompat.getInstance().evaluate(alpha, Color.WHITE, primaryColor);
            tvAddress.setTextColor(blendedColor);
            ivAdd.setImageTintList(ColorStateList.valueOf(blendedColor));
            ivShare.setImageTintList(ColorStateList.valueOf(blendedColor));
            ivClean.setImageTintList(ColorStateList.valueOf(blendedColor));

            @SuppressLint("RestrictedApi") @ColorInt int indicatorSelectedColor = ArgbEvaluatorCompat.getInstance().evaluate(alpha,
                    ContextCompat.getColor(getContext(), R.color.view_pager_indicator_selected_color_white),
                    ContextCompat.getColor(getContext(), R.color.view_pager_indicator_selected_color_gray));
            @SuppressLint("RestrictedApi") @ColorInt int indicatorUnselectedColor = ArgbEvaluatorCompat.getInstance().evaluate(alpha,
                    ContextCompat.getColor(getContext(), R.color.view_pager_indicator_unselected_color_white),
                    ContextCompat.getColor(getContext(), R.color.view_pager_indicator_unselected_color_gray));
            viewPagerIndicator.setColor(indicatorSelectedColor, indicatorUnselectedColor);
        } else {
            // In status 2 only the address colour is reset; the icon tints and indicator colours
            // keep whatever the last scrolling update set.
            tvAddress.setTextColor(Color.WHITE);
        }
        viewPagerIndicator.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
        updateIconLocation(area, status, alpha);
        boolean isExpanded = status == 2;
        int visibility = isExpanded ? View.INVISIBLE : View.VISIBLE;
        ivAdd.setVisibility(visibility);
        // The fixed container is toggled only when hasPermission is true; otherwise its visibility
        // is left unchanged.
        if (hasPermission()) {
            flFixContainer.setVisibility(visibility);
        }
        tvBackTop.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        tvWeatherTop.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        ivWeatherTop.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        // A clean icon made GONE in the constructor is never shown here.
        if (ivClean.getVisibility() != GONE) {
            ivClean.setVisibility(visibility);
        }
    }

    private void updateIconLocation(Area area, int status, float alpha) {
        // onHideLoading fires on every title update, before the location icon is handled and
        // whatever the area.
        if (mainTitleBarClickListener != null) {
            mainTitleBarClickListener.onHideLoading();
        }
        // The location marker appears only for an area flagged as a location. It gets the same
        // white-to-primary blend as the address text, or plain white in status 2.
        if (area != null && area.isLocation()) {
            int iconColor = Color.WHITE;
            if (status != 2) {
                iconColor = ArgbEvaluatorCompat.getInstance().evaluate(alpha, Color.WHITE, ContextCompat.getColor(getContext(), R.color.textColorPrimary));
            }
            Drawable drawable = DrawableUtils.getTintedDrawable(getContext(), R.drawable.icon_weizhi, iconColor);
            // If no tinted drawable is produced, the previously set icon stays in place.
            if (drawable != null) {
                tvAddress.setIcIcon(drawable);
            }
        } else {
            tvAddress.setIcIcon(null);
        }
    }

    public void updateWeatherInfo(@DrawableRes int resId, String content) {
        if (tvWeatherTop == null || ivWeatherTop == null) {
            return;
        }
        // Posting defers the update to the UI thread's message queue, so it applies after pending
        // work and may be requested from any thread.
        tvWeatherTop.post(() -> {
            ivWeatherTop.setImageResource(resId);
            tvWeatherTop.setText(content);
        });
    }

    public boolean canGoTop() {
        // True only while status 2 has made the back-to-top label visible in updateTitle.
        return tvBackTop != null && tvBackTop.getVisibility() == VISIBLE;
    }

    public void backToTop() {
        // Runs through the bound click listener, so the same path as a real tap on the label is
        // taken, including the binding's debouncing.
        tvBackTop.performClick();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                // Releases the indicator and unregisters the bar so the activity's lifecycle no
                // longer refers to it.
                destroy();
                source.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_add, R.id.tv_back_top, R.id.iv_share, R.id.iv_game_center, R.id.iv_clean})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_add) {
            if (mainTitleBarClickListener != null) {
                mainTitleBarClickListener.onStartClick();
            }
        } else if (view.getId() == R.id.tv_back_top) {
            // Resets the scroll position of the current page and records its offset as 0 in
            // HomeManager; nothing happens if either the manager or the pager is missing.
            ViewPager viewPager = viewPagerIndicator == null ? null : viewPagerIndicator.getViewPager();
            if (homeManager != null && viewPager != null) {
                homeManager.scrollToTop(viewPager.getCurrentItem());
                homeManager.updateScrollOffset(viewPager.getCurrentItem(), 0);
            }

        } else if (view.getId() == R.id.iv_share) {
            if (mainTitleBarClickListener != null) {
                mainTitleBarClickListener.onShareClick();
            }
        } else if (view.getId() == R.id.iv_game_center) {
            if (mainTitleBarClickListener != null) {
                mainTitleBarClickListener.onGameClick();
            }
        } else if (view.getId() == R.id.iv_clean) {
            if (mainTitleBarClickListener != null) {
                mainTitleBarClickListener.onCleanClick();
            }
        }
    }

    public void setMainTitleBarClickListener(MainTitleBarClickListener mainTitleBarClickListener) {
        this.mainTitleBarClickListener = mainTitleBarClickListener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPagerIndicator != null) {
            viewPagerIndicator.setupViewPager(viewPager);
        }
    }

    public void updateAddress() {
        if (tvAddress == null) {
            return;
        }
        // Deferred to the UI queue, then reads the current page's title from the pager's adapter.
        // The cast requires getPageTitle to return a String or null, and onUpdateAnim fires only
        // when an adapter is present.
        tvAddress.post(() -> {
            ViewPager viewPager = viewPagerIndicator == null ? null : viewPagerIndicator.getViewPager();
            @Nullable PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
            if (adapter != null && tvAddress != null) {
                String title = (String) adapter.getPageTitle(viewPager.getCurrentItem());
                tvAddress.setText(title);
                if (mainTitleBarClickListener != null) {
                    mainTitleBarClickListener.onUpdateAnim();
                }
            }
        });
    }

    public void updateIndicatorCount(int count) {
        if (viewPagerIndicator != null) {
            viewPagerIndicator.setIndicatorCount(count);
        }
    }
}
