/*
 * Contract for the app's on/off settings and for a device app lookup whose result reaches
 * AppListCallback observers registered through ObservableSource rather than a return value.
 */
package app.setting;

import app.scheduler.api.ObservableSource;
import app.scheduler.api.Tag;

public interface SettingStore extends Tag, ObservableSource<AppListCallback> {
    String TO_SETTING_KEY = "TO_SETTING";

    void setAnim(boolean anim);
    boolean isAnim();
    void queryMarketApps();
    void setTomorrowAdmin(boolean tomorrowAdmin);
    boolean isTomorrowAdmin();
    void setTodayAdmin(boolean todayAdmin);
    boolean isTodayAdmin();
    void setNotification(boolean notification);
    boolean isNotification();
    void setAirAdmin(boolean airAdmin);
    boolean isAirAdmin();
    void setDisasterAdmin(boolean disasterAdmin);
    boolean isDisasterAdmin();
}
