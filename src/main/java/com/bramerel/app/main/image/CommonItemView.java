/*
 * A horizontal row view that inflates its icon-and-title layout into itself and fills it either
 * from setters or, when built from XML, from app-namespace icon and title attributes.
 */
package com.bramerel.app.main.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bramerel.app.R;

import androidx.annotation.Nullable;

import app.databinding.ItemCommonBinding;

public class CommonItemView extends LinearLayout {

    /**
     * The app (res-auto) namespace, where XML usage declares app:icon and app:title.
     */
    public final String namespaceUri = "http://schemas.android.com/apk/res-auto";
    public Context context;
    public ItemCommonBinding binding;

    public CommonItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        binding = ItemCommonBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setBackgroundResource(R.drawable.selector_white_bg);
    }

    public void setIcon(int icon) {
        binding.icon.setImageResource(icon);
    }

    public void setName(String name) {
        binding.title.setText(name);
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved through getResources().
     */
    public void setTextColor(int color) {
        binding.title.setTextColor(getResources().getColor(color));
    }

    public CommonItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
        if (attrs != null) {
            // getAttributeResourceValue yields 0 when the attribute is missing or is not a
            // resource reference, so 0 means keep the layout default.
            int iconId = attrs.getAttributeResourceValue(namespaceUri, "icon", 0);
            if (iconId != 0) {
                setIcon(iconId);
            }

            int titleId = attrs.getAttributeResourceValue(namespaceUri, "title", 0);
            if (titleId != 0) {
                setName(getResources().getText(titleId).toString());
            }
        }

    }

    /**
     * Unlike the two-argument form, this constructor does not read the icon and title attributes.
     */
    public CommonItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }
}
