/*
 * Callback through which observers receive the list of matching apps found on the device.
 */
package app.setting;

import com.weather.app.bean.AppInfoBean;

import java.util.List;

public interface AppListCallback {
    void onAppsLoaded(List<AppInfoBean> appInfoBeans);
}
