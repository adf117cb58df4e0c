/*
 * Shows the user's saved areas as a card list, with an edit mode that swaps the weather text and
 * icon for delete and set-default controls. The first item may be a placeholder for a removed
 * location area (isAreaDeled). Such a row shows placeView instead of its content, and tapping it
 * opens LocationActivity. Item indices passed to the click listener and returned by
 * getVisibleAreas skip that placeholder. The default area is tracked by its code in defaultCode,
 * seeded from AreaManager in the constructor and changed through setDefaultArea, which redraws and
 * persists. Removal and defaults both go through the shared AreaManager, and setEditMode needs a
 * separate refresh before rows change.
 */
package com.weather.app.main.city;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weather.app.R;
import com.weather.app.bean.Area;
import com.weather.app.main.location.LocationActivity;
import com.weather.app.main.location.LocationDelDialog;
import com.weather.app.view.MarqueeTextView;

import toolkit.common.utils.ToastUtils;
import lib.common.utils.DisplayUtils;

import app.registry.ServiceRegistry;
import app.area.AreaManager;
import app.weather.skycon.Skycon;
import lib.weather.common.ui.base.adapter.BaseRecyclerAdapter;
import lib.weather.common.ui.base.adapter.BaseViewHolder;
import lib.weather.common.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are Area objects, and every row uses the same layout and ViewHolder type.
 */
public class CityListAdapter extends BaseRecyclerAdapter<Area> {

    /**
     * 是否是编辑状态
     */
    public boolean editMode;
    /**
     * 上次刷新时间
     */
    public long refreshTime = 0L;
    /**
     * 默认位置的区域Code
     */
    public long defaultCode = 0L;
    /**
     * cityManager
     */
    public AreaManager cityManager;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 地址最大宽度(px)
     */
    public int maxAddressWidth;

    /**
     * constructor
     *
     * @param context 上下文
     */
    public CityListAdapter(@NonNull Context context) {
        this.context = context;
        // The address width limit leaves 150dp of the screen for the other row widgets. For
        // example, if dp2px turns 150dp into 450 px on a 1080 px wide screen, addresses may span
        // 630 px outside edit mode.
        maxAddressWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 150.0F);
        cityManager = ServiceRegistry.getInstance().get(AreaManager.class);
        // When there is no default area, defaultCode keeps its 0L initial value.
        Area defaultArea = cityManager.getDefaultArea();
        if (defaultArea != null) {
            defaultCode = defaultArea.getCode();
        }
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindItem(BaseViewHolder baseHolder, int position) {
        // The item and position are captured at bind time, and every listener below acts on those
        // captured values.
        final Area item = getItem(position);
        ViewHolder viewHolder = (ViewHolder) baseHolder;
        bindItem(viewHolder, item, position);

        viewHolder.ivDel.setOnClickListener(v -> {
            // A placeholder at index 0 is not a real city, so it raises the minimum to two rows.
            // With the placeholder and one city, the count of 2 is not above 2, so the toast is
            // shown and the last real city stays.
            int minSize = (getItemCount() > 0 && getItem(0).isAreaDeled()) ? 2 : 1;
            if (getItemCount() <= minSize) {
                ToastUtils.show(context.getString(R.string.city_add_too_min));
                return;
            }
            // A location area is removed only after LocationDelDialog confirms it, and only when
            // the context is an AppCompatActivity; with any other context, the click does nothing.
            // The delete callback removes the captured item rather than the area it is passed.
            if (item.isLocation()) {
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    LocationDelDialog locationDelDialog = new LocationDelDialog(activity, item);
                    locationDelDialog.setOnDeleteListener((area) -> cityManager.removeCity(item));
                    // Showing a dialog on an activity that is already finishing is skipped.
                    if (!activity.isFinishing()) {
                        locationDelDialog.show();
                    }
                }
            } else {
                // Other areas are removed straight through the manager, and this adapter's own
                // item list is not touched here.
                cityManager.removeCity(item);
            }
        });
        viewHolder.placeView.setOnClickListener(v -> {
            // Only the placeholder row of a removed location area reacts, starting
            // LocationActivity with 0 when the context is an Activity.
            if (item.isLocation() && item.isAreaDeled()) {
                if (context instanceof Activity) {
                    LocationActivity.start(context, 0);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(v -> {
            // Taps are ignored in edit mode. With a placeholder present, the reported index drops
            // by one so that it matches getVisibleAreas; for example, a tap on adapter row 3
            // reports 2.
            if (!editMode) {
                if (itemClickListener != null) {
                    if (getItems().size() > 0 && getItems().get(0).isAreaDeled()) {
                        itemClickListener.onItemClick(position - 1, v);
                    } else {
                        itemClickListener.onItemClick(position, v);
                    }
                }
            }
        });
        viewHolder.tvSetDefault.setOnClickListener(v -> {
            if (cityManager != null) {
                // The manual-default flag is set in the manager before the new default is applied
                // and saved.
                cityManager.setManualDefault(true);
                setDefaultArea(item);
            }
        });
    }

    /**
     * 绑定数据到item
     *
     * @param holder   ViewHolder
     * @param item     城市数据
     * @param position 位置
     */
    private void bindItem(ViewHolder holder, Area item, int position) {
        // 地址
        String address = cityManager.getAreaAddress(item);
        holder.tvAddress.setText(address);
        String skyconStr = item.getWeather();
        // 根据实况天气设置天气图标
        if (!TextUtils.isEmpty(skyconStr) && !TextUtils.equals(skyconStr, "null") && Skycon.fromValue(skyconStr) != null) {
            int imgRes = Skycon.fromValue(skyconStr).getIconRes();
            if (imgRes != 0) {
                holder.ivWeather.setImageResource(imgRes);
            }
        }
        // 最后一项和唯一的一项不显示细线
        holder.viewLine.setVisibility(View.VISIBLE);
        int itemCount = getItemCount();
        // The first row takes the top card background, and it switches between content and
        // placeholder according to isAreaDeled.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_home_item_card);
            if (itemCount == 1) {
                holder.viewLine.setVisibility(View.GONE);
            }
            holder.contentView.setVisibility(item.isAreaDeled() ? View.GONE : View.VISIBLE);
            holder.placeView.setVisibility(item.isAreaDeled() ? View.VISIBLE : View.GONE);
        } else {
            // The last row of several takes the bottom card background, and middle rows get a
            // plain white background.
            if (position == itemCount - 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item_bottom_card);
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }
        // 是否是默认区域
        boolean isDefaultArea = item.getCode() == defaultCode;
        holder.tvTagPush.setVisibility(isDefaultArea ? View.VISIBLE : View.GONE);
        holder.tvTagNotification.setVisibility(isDefaultArea ? View.VISIBLE : View.GONE);
        holder.ivLoc.setVisibility(item.isLocation() ? View.VISIBLE : View.GONE);
        // 天气情况
        String temperatureFormat = context.getResources().getString(R.string.city_my_temperature);
        // The temperature is rounded half up before formatting; for example, 23.5 shows as 24 and
        // -0.5 shows as 0.
        holder.tvWeather.setText(String.format(temperatureFormat, Math.round(item.getTemperature())));
        // Edit mode shows the delete and set-default controls and hides the weather text and icon.
        // Outside edit mode it is the other way round.
        holder.ivDel.setVisibility(editMode ? View.VISIBLE : View.GONE);

        holder.tvWeather.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.ivWeather.setVisibility(editMode ? View.GONE : View.VISIBLE);

        holder.tvSetDefault.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The set-default button is disabled on the current default row, and its text switches to
        // the selected wording there.
        holder.tvSetDefault.setEnabled(!isDefaultArea);
        holder.tvSetDefault.setText(isDefaultArea ? context.getString(R.string.city_default_sel_text) : context.getString(R.string.city_default_nor_text));

        // In edit mode the address is narrowed to 150dp to leave room for the extra controls;
        // otherwise the limit is the width computed in the constructor.
        holder.tvAddress.setMaxWidth(editMode ? DisplayUtils.dp2px(context, 150.0F) : maxAddressWidth);
        // A repeat limit of -1 makes the marquee scroll forever, which applies in edit mode and on
        // the first row; other rows scroll once.
        holder.tvAddress.setMarqueeRepeatLimit(editMode || position == 0 ? -1 : 1);
        // Text sizes are applied again on every bind, so a changed size setting shows up on the
        // next refresh.
        TextSizeUtils.applyTextSize(holder.tvAddress, R.dimen.common_15dp);
        TextSizeUtils.applyTextSize(holder.tvTagPush, R.dimen.common_10dp);
        TextSizeUtils.applyTextSize(holder.tvTagNotification, R.dimen.common_10dp);
        TextSizeUtils.applyTextSize(holder.tvWeather, R.dimen.common_20dp);
        TextSizeUtils.applyTextSize(holder.tvSetDefault, R.dimen.common_10dp);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_my_city;
    }

    /**
     * 获取可见的城市
     *
     * @return list
     */
    public List<Area> getVisibleAreas() {
        // The items are copied into a new list, so removing the placeholder here leaves the
        // adapter's own list unchanged.
        List<Area> data = new ArrayList<>();
        data.addAll(getItems());
        if (data.size() > 0 && data.get(0).isAreaDeled()) {
            data.remove(0);
        }
        return data;
    }

    /**
     * 设置上次刷新时间
     *
     * @param refreshTime 时间戳
     */
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
        // The new time is stored and every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * 设置默认的城市
     *
     * @param area 城市
     */
    public void setDefaultArea(Area area) {
        // Passing null resets defaultCode to 0L. Rows are redrawn before the manager is asked to
        // save the new default.
        this.defaultCode = area == null ? 0L : area.getCode();
        notifyDataSetChanged();
        cityManager.saveDefaultArea(area);
    }

    /**
     * 自定义ViewHolder
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_address)
        public MarqueeTextView tvAddress;
        @BindView(R.id.tv_tag_push)
        public TextView tvTagPush;
        @BindView(R.id.tv_tag_notification)
        public TextView tvTagNotification;
        @BindView(R.id.iv_location)
        public ImageView ivLoc;
        @BindView(R.id.tv_weather)
        public TextView tvWeather;
        @BindView(R.id.iv_weather)
        public ImageView ivWeather;
        @BindView(R.id.iv_del)
        public ImageView ivDel;
        @BindView(R.id.view_line)
        public View viewLine;
        @BindView(R.id.cl_content_view)
        public View contentView;
        @BindView(R.id.fl_place)
        public View placeView;
        @BindView(R.id.tv_set_default)
        public TextView tvSetDefault;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields above from itemView through the matching
            // ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 设置编辑状态
     *
     * @param editMode 是否是编辑状态
     */
    public void setEditMode(boolean editMode) {
        // Only the flag is stored here, so rows change only when the caller next refreshes the
        // adapter.
        this.editMode = editMode;
    }

    /**
     * 当指定城市是默认城市或尚无默认城市时，将第一个可见城市设为默认
     */
    public void updateDefaultAfterRemove(Area area) {
        // If the removed area was the default, compared by code, or if there is no default at all,
        // the first visible area becomes the default. The choice comes from this adapter's current
        // items, so the removed area must already be gone from them or it may be picked again.
        // When no visible area remains, nothing changes.
        if (cityManager != null) {
            Area defaultArea = cityManager.getDefaultArea();
            if (defaultArea != null) {
                if (defaultArea.getCode() == area.getCode()) {
                    List<Area> areaList = getVisibleAreas();
                    if (areaList != null && areaList.size() > 0) {
                        setDefaultArea(areaList.get(0));
                    }
                }
            } else {
                List<Area> areaList = getVisibleAreas();
                if (areaList != null && areaList.size() > 0) {
                    setDefaultArea(areaList.get(0));
                }
            }
        }
    }
}
