/*
 * Shows a list of strings as grid cells for both city fragments; BaseRecyclerAdapter holds the
 * items and the click listener. Each bound cell writes its string into tv_title, and a tap reports
 * only the bind position, not the string.
 */
package com.weather.app.main.city;

import android.view.View;
import android.widget.TextView;

import com.weather.app.R;

import lib.weather.common.ui.base.adapter.BaseRecyclerAdapter;
import lib.weather.common.ui.base.adapter.BaseViewHolder;

/**
 * Names in a grid (cities or provinces); a tap reports its position.
 */
public class CityGridAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(getItem(position));
        // The listener is read at tap time, so a listener set after binding still receives clicks.
        // The reported position is the one captured when the cell was bound.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, v);
            }
        });
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_city_grid;
    }
}
