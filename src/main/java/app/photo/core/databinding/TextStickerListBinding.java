/*
 * View binding for the text-sticker panel. The private constructor looks each view up by id once
 * and exposes it as a final field. inflate is the only way to make one: it inflates the layout
 * unattached, adds the root to parent if asked, then builds the binding. BottomBar does its own
 * lookups inside the included bottom bar view.
 */
package app.photo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.app.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the text-sticker panel (layout text_sticker_list).
 */
public final class TextStickerListBinding implements ViewBinding {
    public final View rootView;
    public final View loading;
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final ImageView themeIcon;
    public final View copyIcon;
    public final BottomBar bottomBar;

    /** The included bottom bar: its name and its save button. */
    public static final class BottomBar {
        public final TextView bottomName;
        public final View saveBtn;

        BottomBar(View root) {
            bottomName = root.findViewById(R.id.bottom_name);
            saveBtn = root.findViewById(R.id.fl_apply);
        }
    }

    private TextStickerListBinding(View root) {
        rootView = root;
        loading = root.findViewById(R.id.loading);
        viewPager = root.findViewById(R.id.view_pager);
        tabLayout = root.findViewById(R.id.tab_layout);
        themeIcon = root.findViewById(R.id.theme_icon);
        copyIcon = root.findViewById(R.id.tab_sticker_copy_iv);
        // bottom_name and fl_apply are searched for only inside the bottom_bar view, not across
        // the whole panel.
        bottomBar = new BottomBar(root.findViewById(R.id.bottom_bar));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TextStickerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and the root is added by hand, so the returned
        // root is the same either way. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.text_sticker_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TextStickerListBinding(root);
    }
}
