package app.weather;

import com.weather.app.bean.AlertBean;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.HourlyBean;
import com.weather.app.bean.MinutelyBean;
import com.weather.app.bean.RealTimeBean;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

/**
 * Asks the weather API for one area's forecast; every registered listener hears each answer.
 */
public interface WeatherRequester extends BaseModule, ObservableSource<WeatherRequester.WeatherListener> {

    void requestWeather(Area area);

    /**
     * type tells the API who asks: 0 the screens, 1 the notification refresh.
     */
    void requestWeather(Area area, int type);

    /**
     * Called on the main thread. The part callbacks come first, then onAlertUpdate with the whole
     * answer; serverTime is the API's clock in seconds.
     */
    interface WeatherListener {
        default void onRealtimeUpdate(double longitude, double latitude, RealTimeBean realTimeBean) {
        }

        default void onHourlyUpdate(double longitude, double latitude, HourlyBean hourlyBean) {
        }

        default void onDailyUpdate(double longitude, double latitude, DailyBean dailyBean) {
        }

        default void onMinutelyUpdate(double longitude, double latitude, MinutelyBean minutelyBean) {
        }

        default void onAlertUpdate(double longitude, double latitude, HourlyBean hourlyBean, DailyBean dailyBean,
                                   AlertBean alertBean, MinutelyBean minutelyBean, RealTimeBean realTimeBean,
                                   long serverTime, int type) {
        }

        default void onErrorReceived(int code, String message) {
        }
    }
}
