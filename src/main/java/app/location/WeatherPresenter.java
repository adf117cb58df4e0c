/*
 * A lazily created singleton that turns a saved or freshly located area into a city name and a
 * temperature for WeatherListeners. refresh uses the saved area directly. Without one, it waits
 * for a single location result, passes it to AreaManager, and lets areaListener start the weather
 * request. Each request registers a WeatherRequester listener that removes itself on its first
 * result or error, updates cachedCity and cachedTemperature, and notifies listeners.
 */
package app.location;

import cm.lib.core.im.CMObserver;

import com.weather.app.bean.AlertBean;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.HourlyBean;
import com.weather.app.bean.LocationBean;
import com.weather.app.bean.MinutelyBean;
import com.weather.app.bean.RealTimeBean;

import app.registry.ServiceRegistry;
import app.area.AreaManager;
import app.store.LocalAreaStore;
import app.weather.WeatherRequester;

import java.util.List;

public class WeatherPresenter extends CMObserver<WeatherPresenter.WeatherListener> {

    /**
     * 单例
     */
    public static WeatherPresenter instance;

    /**
     * 城市
     */
    public String cachedCity = null;

    /**
     * 平均温度
     */
    public float cachedTemperature = 20f;

    /**
     * 区域管理监听
     */
    public AreaManager.AreaListener areaListener = new AreaManager.AreaListener() {

        @Override
        public void onLocationAreaUpdated(Area area) {
            // The request runs asynchronously, so listeners first get the cached city with the
            // fixed value 1000f. The actual temperature arrives later through another
            // onWeatherLoaded call.
            loadWeatherForArea(area);
            String city = locationService.getCachedCity();
            notifyObservers(listener -> listener.onWeatherLoaded(city, 1000f));

        }

    };

    /**
     * 区域管理实例
     */
    public final AreaManager areaManager;

    /**
     * 定位服务实例
     */
    public final LocationService locationService;

    /**
     * 加载天气
     */
    private void loadWeatherForArea(Area area) {
        // A null area returns without notifying anyone, so listeners get neither a result nor an
        // error.
        if (area == null) {
            return;
        }
        WeatherRequester requester = ServiceRegistry.getInstance().getService(WeatherRequester.class);
        requester.addObserver(new WeatherRequester.WeatherListener() {

            @Override
            public void onAlertUpdate(double longitude, double latitude,
                           HourlyBean hourlyBean,
                           DailyBean dailyBean,
                           AlertBean alertBean,
                           MinutelyBean minutelyBean,
                           RealTimeBean realTimeBean,
                           long serverTime,
                           int type) {
                // Removed first, so this listener handles only one response from the shared
                // requester.
                requester.removeObserver(this);
                cachedCity = locationService.getCachedCity();
                if (dailyBean != null) {
                    List<DailyBean.AvgBean> temperature = dailyBean.getTemperature();
                    // Only the first daily entry's average is used. When it is missing, the
                    // previous value stays, which is 20 at the start.
                    if (temperature != null && temperature.size() > 0) {
                        DailyBean.AvgBean avgBean = temperature.get(0);
                        cachedTemperature = avgBean.getAvg();
                    }
                }
                notifyObservers(listener -> listener.onWeatherLoaded(cachedCity, cachedTemperature));
            }

            @Override
            public void onErrorReceived(int code, String msg) {
                requester.removeObserver(this);
                notifyError();
            }
        });
        requester.requestWeather(area);
    }

    public static WeatherPresenter getInstance() {
        // Created on first use, without synchronization.
        if (null == instance) {
            instance = new WeatherPresenter();
        }
        return instance;
    }

    /**
     * 错误通知
     */
    private void notifyError() {
        notifyObservers(WeatherListener::onWeatherError);
    }

    /**
     * 刷新天气
     */
    public void refresh() {
        Area savedArea = LocalAreaStore.getInstance().getSavedArea();
        if (savedArea == null) {
            locationService.addObserver(new LocationCallback() {

                @Override
                public void onLocated(LocationBean locationBean) {
                    // AreaManager reports the new area through areaListener.onLocationAreaUpdated,
                    // and that call starts the weather request.
                    areaManager.addObserver(areaListener);
                    areaManager.updateLocation(locationBean);
                    // The location observer removes itself after one result, so later fixes do not
                    // start this chain again.
                    locationService.removeObserver(this);
                }

                @Override
                public void onLocationError(String msg) {
                    locationService.removeObserver(this);
                    notifyError();
                }

            });
            // Exceptions from restartLocating are only printed. The location observer then stays
            // registered, and no error reaches the listeners.
            try {
                locationService.restartLocating();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadWeatherForArea(savedArea);
        }
    }

    public interface WeatherListener {
        /**
         * 加载成功
         */
        void onWeatherLoaded(String city, float temperature);

        /**
         * 加载错误
         */
        void onWeatherError();
    }

    {
        // The instance initializer runs before the constructor, so both final services are set
        // before any listener callback can use them.
        areaManager = ServiceRegistry.getInstance().getService(AreaManager.class);
        locationService = ServiceRegistry.getInstance().getService(LocationService.class);
    }

}
