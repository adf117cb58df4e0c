/*
 * Reads CHANNEL from the app's manifest meta-data on each call and falls back to MAIN_CHANNEL.
 * isMainChannel runs the same lookup on the registry's application context.
 */
package module.weather.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.registry.ServiceRegistry;

/**
 * The distribution channel, from the application's "CHANNEL" meta-data; MAIN_CHANNEL when absent.
 */
public final class ChannelUtils {

    public static final String MAIN_CHANNEL = "main";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also gives null when CHANNEL holds a number or other non-string
            // value, and that then counts as main.
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null || channel.isEmpty() ? MAIN_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return MAIN_CHANNEL;
        }
    }

    public static boolean isMainChannel() {
        return MAIN_CHANNEL.equals(getChannel(ServiceRegistry.getAppContext()));
    }
}
