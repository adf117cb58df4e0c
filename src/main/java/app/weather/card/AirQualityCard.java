/*
 * Builds the air-quality weather card: bind reads the real-time air description, maps it to a
 * level from 0 to 4, and from that level picks one alert icon and a suggestion line from a
 * resource array. The getters only return what bind stored, so they read null until bind has run.
 * The application context is captured at construction and used for the suggestion and title
 * resources.
 */
package app.weather.card;

import android.content.Context;
import android.text.TextUtils;

import com.weather.app.R;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;

import app.registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

public class AirQualityCard implements WeatherCard {

    public long time;
    public Area area;
    public RealTimeBean.AirQualityBean airQuality;
    public List<Integer> icons;
    public Context context;
    public String summary;
    public String detail;

    public AirQualityCard() {
        this.context = ServiceRegistry.getAppContext();
    }

    @Override
    public int getType() {
        // Type code 13 marks this card kind; the daily and life-index cards both report 15.
        return 13;
    }

    private String buildSuggestion(int level) {
        // The air_quality_suggest array must hold at least five entries, one per level 0 to 4, or
        // indexing throws.
        return context.getResources().getStringArray(R.array.air_quality_suggest)[level];
    }

    private String buildQualityText(String quality) {
        return String.format("空气质量: %s", quality);
    }

    @Override
    public RealTimeBean.AirQualityBean getAirQuality() {
        return airQuality;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public void bind(DailyBean dailyBean, RealTimeBean realTimeBean, Area area, long updateTime) {
        // realTimeBean must be non-null, but its air-quality bean may be null.
        RealTimeBean.AirQualityBean airQualityBean = realTimeBean.getAir_quality();
        // A missing bean or description falls back to the best grade, so the card then shows level
        // 0 and its icon.
        String quality = "优";
        if (airQualityBean != null && airQualityBean.getDescription() != null) {
            quality = airQualityBean.getDescription().getChn();
        }

        int[] levelIcons = new int[]{
                R.drawable.ic_alert_air_1, R.drawable.ic_alert_air_2, R.drawable.ic_alert_air_3, R.drawable.ic_alert_air_4, R.drawable.ic_alert_air_5
        };

        // Level index: 0 best to 4 worst, used for both icon and suggestion
        int level = 0;
        if (TextUtils.equals(quality, "优")) {
            level = 0;
        } else if (TextUtils.equals(quality, "良")) {
            level = 1;
        } else if (TextUtils.equals(quality, "轻度污染")) {
            level = 2;
        } else if (TextUtils.equals(quality, "中度污染")) {
            level = 3;
        } else {
            // Any text not matched above lands on the worst level, including a null Chinese
            // description, since TextUtils.equals(null, "优") is false.
            level = 4;
        }

        icons = new ArrayList<>();
        icons.add(levelIcons[level]);
        this.summary = buildQualityText(quality);
        this.detail = buildSuggestion(level);
        // The raw bean is stored as is, so getAirQuality can still return null after bind when no
        // air data was sent.
        this.airQuality = realTimeBean.getAir_quality();
        this.area = area;
        this.time = updateTime;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.title_air);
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
