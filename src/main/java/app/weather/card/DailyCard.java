/*
 * Builds a card for one forecast day chosen by the index given at construction: bind derives the
 * icons, the sky-and-temperature summary and the wind-and-humidity detail from the daily lists at
 * that index. Each builder starts from fixed default values and replaces them only when the needed
 * list exists and is long enough, so short or missing lists yield a filled card instead of an
 * exception. Index 0 titles the card as today and any other index as tomorrow.
 */
package app.weather.card;

import android.content.Context;
import android.text.TextUtils;

import com.weather.app.R;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;
import com.weather.app.bean.SkyconBean;

import app.registry.ServiceRegistry;
import app.weather.skycon.Skycon;
import app.util.AirQualityUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyCard implements WeatherCard {

    public Context context;
    /**
     * Position read in every daily list; it is not range-checked here, and each builder falls back
     * to its defaults when a list is too short.
     */
    public int dayIndex;
    public long time;
    public Area area;
    public List<Integer> icons;
    public String summary;
    public String detail;

    public DailyCard(int index) {
        this.context = ServiceRegistry.getAppContext();
        this.dayIndex = index;
    }

    @Override
    public int getType() {
        // Same type code as LifeIndexCard, so the type alone does not tell the two apart.
        return 15;
    }

    @Override
    public RealTimeBean.AirQualityBean getAirQuality() {
        // Daily cards carry no air-quality data, so this is null even after bind.
        return null;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    /**
     * Both half-day lists must reach index day, otherwise both default icons are kept; an empty
     * value keeps only that slot's default.
     */
    private List<Integer> buildIcons(int day, DailyBean dailyBean) {
        List<Integer> results = new ArrayList<>();

        List<SkyconBean> skyconDay08To20 = dailyBean.getSkycon_08h_20h();
        List<SkyconBean> skyconDay20To32 = dailyBean.getSkycon_20h_32h();

        int dayIcon = R.drawable.ic_weather_baoyu;
        int nightIcon = R.drawable.ic_weather_duoyunbaitian;

        if (skyconDay08To20 != null && skyconDay08To20.size() > day && skyconDay20To32 != null && skyconDay20To32.size() > day) {
            SkyconBean daySkycon = skyconDay08To20.get(day);
            SkyconBean nightSkycon = skyconDay20To32.get(day);

            if (!TextUtils.isEmpty(daySkycon.getValue())) {
                dayIcon = Skycon.fromValue(daySkycon.getValue()).getIconRes();
            }

            if (!TextUtils.isEmpty(nightSkycon.getValue())) {
                nightIcon = Skycon.fromValue(nightSkycon.getValue()).getIconRes();
            }
        }

        results.add(dayIcon);
        // Equal drawables collapse to one icon, so two matching half-day values give a one-element
        // list and differing ones give day then night.
        if (dayIcon != nightIcon) {
            results.add(nightIcon);
        }

        return results;
    }

    private String buildDetail(int day, DailyBean dailyBean) {

        // Defaults passed to the wind helpers when the day has no wind entry or no average.
        float avgDirection = 20f;
        float avgSpeed = 6f;

        List<DailyBean.WindBean> windBeans = dailyBean.getWind();
        if (windBeans != null && windBeans.size() > day) {
            DailyBean.WindBean windBean = windBeans.get(day);
            // A null entry or null average keeps both defaults; direction and speed are replaced
            // together, never one alone.
            if (windBean != null && windBean.getAvg() != null) {
                DailyBean.WindBean.WindValue windValue = windBean.getAvg();
                avgDirection = windValue.getDirection();
                avgSpeed = windValue.getSpeed();
            }
        }
        String direction = AirQualityUtils.getWindDirection(avgDirection);
        // The level derived from the speed fills the wind_speed_realtime format string.
        String windSpeed = ServiceRegistry.getAppContext().getString(R.string.wind_speed_realtime, AirQualityUtils.getWindLevel(avgSpeed));

        // Humidity is handled as a fraction; the default 0.65 becomes 65 after scaling below.
        float humidityRatio = 0.65f;

        List<DailyBean.AvgBean> humidityBeans = dailyBean.getHumidity();
        if (humidityBeans != null && humidityBeans.size() > day) {
            DailyBean.AvgBean humidityBean = humidityBeans.get(day);
            if (humidityBean != null) {
                humidityRatio = humidityBean.getAvg();
            }
        }

        // Scales to a whole percentage, e.g. 0.654 gives 65.4, which rounds to 65.
        int humidity = Math.round(100 * humidityRatio);

        // Direction and wind text are joined with no separator, then a space, the humidity label
        // and the humidity_value formatted number.
        return direction + windSpeed + " 湿度" + context.getString(R.string.humidity_value, humidity);
    }

    private String buildSummary(int day, DailyBean dailyBean) {

        // Default sky text kept when either half-day list is missing or too short.
        String skycon = "大雨转多云";

        List<SkyconBean> skyconDay08To20 = dailyBean.getSkycon_08h_20h();
        List<SkyconBean> skyconDay20To32 = dailyBean.getSkycon_20h_32h();
        // Both lists must reach index day, otherwise the whole default text is used rather than
        // mixing one real half with a default half.
        if (skyconDay08To20 != null && skyconDay20To32 != null && skyconDay08To20.size() > day && skyconDay20To32.size() > day) {
            SkyconBean daySkycon = skyconDay08To20.get(day);
            SkyconBean nightSkycon = skyconDay20To32.get(day);
            skycon = AirQualityUtils.getSkyconText(daySkycon, nightSkycon);
        }

        // Default range kept when the temperature list is missing or too short; otherwise the
        // day's min and max go through the range helper.
        String temperature = "22℃~30℃";

        List<DailyBean.AvgBean> temperatureBeans = dailyBean.getTemperature();
        if (temperatureBeans != null && temperatureBeans.size() > day) {
            float min = temperatureBeans.get(day).getMin();
            float max = temperatureBeans.get(day).getMax();
            temperature = AirQualityUtils.getTemperatureRange(min, max);
        }

        return skycon + " " + temperature;
    }


    @Override
    public void bind(DailyBean dailyBean, RealTimeBean realTimeBean, Area area, long updateTime) {
        // Only dailyBean feeds this card and must be non-null; the real-time bean is not read. The
        // three builders are independent, so their order does not matter.
        this.icons = buildIcons(dayIndex, dailyBean);
        this.summary = buildSummary(dayIndex, dailyBean);
        this.detail = buildDetail(dayIndex, dailyBean);
        this.area = area;
        this.time = updateTime;
    }

    @Override
    public String getTitle() {
        // Only index 0 reads as today; every other index, including 2 or more, gets the tomorrow
        // title.
        return context.getString(dayIndex == 0 ? R.string.title_today : R.string.title_tomorrow);
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public List<Integer> getIcons() {
        return icons;
    }
}
