/*
 * List-row layout that inflates its item binding into itself, gives itself a white selector
 * background and offers setters for the icon, title text and title colour. Only the two-argument
 * constructor, the one XML inflation uses without a style, reads the icon and title attributes;
 * the others leave both empty until the setters are called.
 */
package com.bramerel.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bramerel.app.R;

import app.databinding.ItemCommonBinding;

public class CommonItemView extends LinearLayout {
    public final String resAutoNamespace = "http://schemas.android.com/apk/res-auto";

    public ItemCommonBinding binding;

    public Context context;

    public CommonItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommonItemView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        if (attrs != null) {
            //获取提供的资源参数
            int resId = attrs.getAttributeResourceValue(resAutoNamespace, "icon", 0);
            if (resId != 0) {
                setIcon(resId);
            }
            int textId = attrs.getAttributeResourceValue(resAutoNamespace, "title", 0);
            if (textId != 0) {
                setName(getResources().getText(textId).toString());
            }
        }
    }


    public CommonItemView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        binding = ItemCommonBinding.inflate(LayoutInflater.from(context), this, true);
        setBackgroundResource(R.drawable.selector_white_bg);
    }

    public void setIcon(int resId) {
        binding.icon.setImageResource(resId);
    }

    public void setName(String name) {
        binding.title.setText(name);
    }

    /**
     * The argument is resolved as a colour resource id, so pass an R.color value rather than a
     * ready colour.
     */
    public void setTextColor(int colorInt) {
        binding.title.setTextColor(getResources().getColor(colorInt));
    }
}
