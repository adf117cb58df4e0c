/*
 * Declares the weather card contract: bind fills a card from daily data, real-time data, area and
 * update time, after which the getters expose what the card shows.
 */
package app.weather.card;

import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;

import app.scheduler.api.BaseModule;

import java.util.List;

public interface WeatherCard extends BaseModule {
    int getType();

    long getTime();

    Area getArea();

    String getSummary();

    List<Integer> getIcons();

    RealTimeBean.AirQualityBean getAirQuality();

    String getDetail();

    void bind(DailyBean dailyBean, RealTimeBean realTimeBean, Area area, long updateTime);

    String getTitle();
}
