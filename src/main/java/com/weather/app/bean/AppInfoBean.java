/*
 * A mutable holder of one installed app's package name, label and icon, with getters and setters
 * over public fields. The setters store the value as given, with no checks.
 */
package com.weather.app.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app: package name, label and icon.
 */
public class AppInfoBean {
    public String packageName;
    public String appName;
    public Drawable appIcon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
