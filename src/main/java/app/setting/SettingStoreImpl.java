/*
 * Keeps the settings flags in a private SharedPreferences file named "setting" and scans the
 * installed packages for a fixed set of package names. Every getter defaults to true when its key
 * was never written, so an unset flag counts as on. Every setter saves with apply(), and a read in
 * the same process right after a write sees the new value from the in-memory copy. queryMarketApps
 * builds the matches and hands them to the AppListCallback observers through the inherited
 * notifyObservers.
 */
package app.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cm.lib.core.im.CMObserverIntelligence;

import com.weather.app.bean.AppInfoBean;

import app.registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

public class SettingStoreImpl extends CMObserverIntelligence<AppListCallback> implements SettingStore {
    /**
     * Opened once per instance in the initializer below; every flag getter and setter reads and
     * writes through it.
     */
    public SharedPreferences preferences;
    public Context context;
    /**
     * Preference keys; changing one of these strings leaves values already saved under the old key
     * unread.
     */
    public static final String TODAY_ADMIN_KEY = "today_admin";
    public static final String TOMORROW_ADMIN_KEY = "tomorrow_admin";
    public static final String DISASTER_ADMIN_KEY = "disaster_admin";
    public static final String AIR_ADMIN_KEY = "air_admin";
    public static final String NOTIFICATION_KEY = "notification";
    public static final String ANIM_KEY = "anim";
    public static final String LOCK_KEY = "lock";
    {
        // Instance initializers run before any constructor body, so preferences is ready before
        // the first call; a null application context here would throw on the next line.
        context = ServiceRegistry.getAppContext();
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isDisasterAdmin() {
        return preferences.getBoolean(DISASTER_ADMIN_KEY, true);
    }

    @Override
    public void setNotification(boolean notification) {
        // apply() returns at once and writes to disk in the background, so a write failure is
        // never reported to the caller.
        preferences.edit().putBoolean(NOTIFICATION_KEY, notification).apply();
    }

    @Override
    public boolean isAirAdmin() {
        return preferences.getBoolean(AIR_ADMIN_KEY, true);
    }

    @Override
    public void setTomorrowAdmin(boolean tomorrowAdmin) {
        preferences.edit().putBoolean(TOMORROW_ADMIN_KEY, tomorrowAdmin).apply();
    }

    @Override
    public void setDisasterAdmin(boolean disasterAdmin) {
        preferences.edit().putBoolean(DISASTER_ADMIN_KEY, disasterAdmin).apply();
    }

    @Override
    public boolean isTomorrowAdmin() {
        return preferences.getBoolean(TOMORROW_ADMIN_KEY, true);
    }

    @Override
    public void setAirAdmin(boolean airAdmin) {
        preferences.edit().putBoolean(AIR_ADMIN_KEY, airAdmin).apply();
    }

    @Override
    public boolean isNotification() {
        return preferences.getBoolean(NOTIFICATION_KEY, true);
    }

    @Override
    public void setTodayAdmin(boolean todayAdmin) {
        preferences.edit().putBoolean(TODAY_ADMIN_KEY, todayAdmin).apply();
    }

    @Override
    public void setAnim(boolean anim) {
        preferences.edit().putBoolean(ANIM_KEY, anim).apply();
    }

    @Override
    public boolean isAnim() {
        return preferences.getBoolean(ANIM_KEY, true);
    }

    @Override
    public void queryMarketApps() {
        // Collects one AppInfoBean per installed package whose name appears in appList; the result
        // order follows the installed-package list, not appList.
        List<AppInfoBean> apps = new ArrayList<>();
        List<String> appList = new ArrayList<>();
        appList.add("com.huawei.appmarket"); //华为应用商店
        appList.add("com.bbk.appstore");     //vivo应用市场
        appList.add("com.oppo.market");      //oppo应用商店
        appList.add("com.xiaomi.market");    //小米应用商店
        appList.add("com.meizu.mstore");     //魅族应用商店
        appList.add("com.tencent.android.qqdownloader");
        appList.add("com.qihoo.appstore");
        appList.add("com.baidu.appsearch");
        appList.add("com.android.vending");
        appList.add("com.wandoujia.phoenix2");
        appList.add("com.dragon.android.pandaspace");
        appList.add("com.pp.assistant");
        appList.add("com.sogou.androidtool");
        appList.add("com.sec.android.app.samsungapps");
        appList.add("com.lenovo.leos.appstore");
        appList.add("zte.com.market");
        appList.add("com.hiapk.marketpho");
        appList.add("com.yingyonghui.market");
        appList.add("cn.goapk.market");
        appList.add("com.yulong.android.coolmart");
        appList.add("com.coolapk.market");
        appList.add("com.gionee.aora.market");
        // A single NameNotFoundException ends the whole scan, and the beans added before it are
        // still delivered below.
        try {
            PackageManager packageManager = ServiceRegistry.getAppContext().getPackageManager();
            // 获取手机安装的所有应用的包列表
            List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
            if (pkgList != null) {
                for (int i = 0; i < pkgList.size(); i++) {
                    String installedPackage = pkgList.get(i).packageName;
                    // The inner scan runs over appList for each installed package: for example,
                    // 300 installed packages against the 22 names here make 6,600 string
                    // comparisons.
                    for (int j = 0; j < appList.size(); j++) {
                        String storePackage = appList.get(j);
                        if (storePackage.equals(installedPackage)) {
                            // Label and icon are looked up by name again, so a package removed
                            // after getInstalledPackages returned throws NameNotFoundException
                            // here.
                            ApplicationInfo ai = packageManager.getApplicationInfo(storePackage, PackageManager.GET_META_DATA);
                            CharSequence appName = packageManager.getApplicationLabel(ai);
                            Drawable appIcon = packageManager.getApplicationIcon(storePackage);
                            AppInfoBean item = new AppInfoBean();
                            item.setPackageName(storePackage); //包名
                            item.setAppIcon(appIcon);
                            item.setAppName(appName.toString());
                            apps.add(item);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both after a NameNotFoundException and when nothing matched, so observers get a
        // list in either case, possibly an empty one.
        notifyObservers(listener -> listener.onAppsLoaded(apps));
    }

    @Override
    public boolean isTodayAdmin() {
        return preferences.getBoolean(TODAY_ADMIN_KEY, true);
    }
}
