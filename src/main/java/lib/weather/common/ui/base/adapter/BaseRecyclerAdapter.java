/*
 * Keeps the rows in one list that setItems replaces and then notifies. RecyclerView asks for
 * counts, holders and bindings, and these are answered from that list and the subclass hooks.
 */
package lib.weather.common.ui.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each shown with getItemLayout's layout in createViewHolder's holder and filled
 * by onBindItem. Subclasses report taps to itemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Public and live: code that edits it directly must call a notify method itself, as setItems
     * does.
     */
    public final List<T> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public abstract BaseViewHolder createViewHolder(View view);

    public abstract void onBindItem(BaseViewHolder holder, int position);

    public abstract int getItemLayout(int viewType);

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies data's elements into the adapter's own list, so later changes to data don't show;
     * null leaves the list empty.
     */
    public void setItems(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // adds the row itself.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindItem(holder, position);
    }
}
