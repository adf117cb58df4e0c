package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bramerel.app.R;

/**
 * View binding for an icon and title row (layout item_common).
 */
public final class ItemCommonBinding implements ViewBinding {
    public final View rootView;
    public final ImageView icon;
    public final TextView title;

    private ItemCommonBinding(View rootView, ImageView icon, TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCommonBinding(root, root.findViewById(R.id.icon), root.findViewById(R.id.title));
    }
}
