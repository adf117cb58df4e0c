/*
 * A menu cell that inflates an icon-and-label layout into itself and carries an integer type that
 * callers can set and read back.
 */
package com.bramerel.app.main.image;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.app.R;

public class MenuItemView extends FrameLayout {
    public ImageView iconView;
    public TextView nameView;

    public int type;

    /**
     * Only a Context constructor exists, so the view is created in code; XML inflation needs a
     * Context and AttributeSet constructor.
     */
    public MenuItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_image_menu_item, this);
        iconView = findViewById(R.id.iv_menu_icon);
        nameView = findViewById(R.id.tv_menu_name);
    }

    public int getType() {
        return type;
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setName(String text) {
        nameView.setText(text);
    }

    public void setType(int type) {
        this.type = type;
    }
}
