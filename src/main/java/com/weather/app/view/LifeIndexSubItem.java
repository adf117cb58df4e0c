/*
 * Shows one life-index entry (title, description and icon) as a tappable row, and on tap opens a
 * LifeIndexDialog. The dialog is filled with that entry's description, the current area's address,
 * the first day's sky condition and temperature range, and a tip chosen by the entry's level.
 * setData, setDailyBean, setAreaCallback and setIndex must all run before the first tap, because
 * the click handler reads all four without null checks. Text sizes are applied once during
 * construction.
 */
package com.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.weather.app.R;
import com.weather.app.bean.DailyBean;
import com.weather.app.main.home.LifeIndexDialog;

import app.registry.ServiceRegistry;
import app.weather.skycon.Skycon;
import toolkit.common.utils.ToastUtils;
import h.n.a.q.h.AreaCallback;
import app.util.AirQualityUtils;
import h.n.a.s.TextSizeUtils;

public class LifeIndexSubItem extends LinearLayout {

    public ImageView imageLifeIndex;
    public TextView tvLifeIndex;
    public TextView tvLifeIndexDesc;

    public int lifeIndexTitle;
    public DailyBean mDailyBean;
    public AreaCallback mAreaCallback;
    public DailyBean.LifeIndexBean.LifeValueBean mLifeValueBean;
    public int lifeIndexIcon;
    /**
     * Picks the tip array in the click handler: 0 is ultraviolet, 1 dressing, 2 car washing and 3
     * cold risk. Any other value throws ArrayIndexOutOfBoundsException when the row is tapped.
     */
    public int index;

    public LifeIndexSubItem(Context context) {
        super(context);
        init(context);
    }

    public LifeIndexSubItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LifeIndexSubItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LifeIndexSubItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout itself, so the three lookups below search the freshly inflated
        // content.
        View.inflate(context, R.layout.item_life_index_sub_layout, this);
        imageLifeIndex = findViewById(R.id.image_life_index);
        tvLifeIndex = findViewById(R.id.tv_life_index);
        tvLifeIndexDesc = findViewById(R.id.tv_life_index_desc);
        setOnClickListener(v -> {
            // The cast requires that the row was created with an AppCompatActivity context; any
            // other context makes the tap throw ClassCastException.
            LifeIndexDialog lifeIndexDialog = new LifeIndexDialog(
                    (AppCompatActivity) getContext());
            @StringRes int resId = getLifeIndexTitle();
            lifeIndexDialog.setLifeIndexTitle(resId);
            ToastUtils.show(ServiceRegistry.getAppContext().getString(resId));
            lifeIndexDialog.setLifeIndexDesc(getLifeValueBean().getDesc());
            String address = mAreaCallback.getCurrentArea().getAddress();
            // Only element 0 of the skycon and temperature lists is used, so both must be
            // non-empty. The summary is the address, the sky description, then the formatted
            // minimum and maximum joined by '~'.
            String desc = Skycon.fromValue(mDailyBean.getSkycon().get(0).getValue()).getDesc(true);
            DailyBean.AvgBean avgBean = mDailyBean.getTemperature().get(0);
            float min = avgBean.getMin();
            float max = avgBean.getMax();
            lifeIndexDialog.setWeatherInfo(address + " " + desc + " " + AirQualityUtils.formatTemperature(min) + "~" + AirQualityUtils.formatTemperature(max));

            int[] tipArrays = new int[]{
                    R.array.ultraviolet_tips,
                    R.array.dressing_tips,
                    R.array.carwashing_tips,
                    R.array.cold_risk_tips,
            };

            String[] tips = getContext().getResources().getStringArray(tipArrays[index]);

            // The level arrives as a string and may be fractional. Parsing it as a float and
            // truncating turns "2.0" or "2.7" into 2, and a non-numeric string throws
            // NumberFormatException.
            int levelIndex = (int) Float.parseFloat(getLifeValueBean().getIndex());

            // A negative level, or one past the end of the array, leaves the dialog without a tip
            // instead of failing.
            if (levelIndex >= 0 && levelIndex < tips.length) {
                lifeIndexDialog.setTips(tips[levelIndex]);
            }

            lifeIndexDialog.show();
        });
        updateTextSize();
    }

    public int getLifeIndexIcon() {
        return lifeIndexIcon;
    }

    public int getLifeIndexTitle() {
        return lifeIndexTitle;
    }

    public DailyBean.LifeIndexBean.LifeValueBean getLifeValueBean() {
        return mLifeValueBean;
    }

    public void setAreaCallback(AreaCallback areaCallback) {
        mAreaCallback = areaCallback;
    }

    public void setDailyBean(DailyBean dailyBean) {
        mDailyBean = dailyBean;
    }

    /**
     * The title resource id is kept for the dialog.
     */
    public void setData(@StringRes int titleRes, DailyBean.LifeIndexBean.LifeValueBean bean, @DrawableRes int lifeIndexIcon) {
        // Each value is stored for the click handler and also shown at once, so the row displays
        // correctly before any tap.
        lifeIndexTitle = titleRes;
        this.tvLifeIndex.setText(titleRes);
        this.mLifeValueBean = bean;
        this.tvLifeIndexDesc.setText(bean.getDesc());
        this.lifeIndexIcon = lifeIndexIcon;
        this.imageLifeIndex.setImageResource(lifeIndexIcon);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void updateTextSize() {
        TextSizeUtils.setTextSize(tvLifeIndex, R.dimen.wth_text_size_life_sub_index);
        TextSizeUtils.setTextSize(tvLifeIndexDesc, R.dimen.wth_text_size_index_sub_desc);
    }
}
