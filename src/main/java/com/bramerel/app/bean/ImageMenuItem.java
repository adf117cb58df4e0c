package com.bramerel.app.bean;

/**
 * One tool of the image editor's menu: the tool id (ImageEditView.TOOL_*), its icon and its name.
 */
public class ImageMenuItem {
    public final int tool;
    public final int iconRes;
    public final int nameRes;

    public ImageMenuItem(int tool, int iconRes, int nameRes) {
        this.tool = tool;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public int getTool() {
        return tool;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
