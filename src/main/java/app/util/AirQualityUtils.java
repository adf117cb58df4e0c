package app.util;

import com.weather.app.R;
import com.weather.app.bean.SkyconBean;

import app.weather.skycon.Skycon;

/**
 * Text for the weather figures: temperatures, air-quality levels (China AQI), wind and sky.
 */
public final class AirQualityUtils {

    private static final String[] AIR_LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final int[] AIR_ICONS = {R.drawable.ic_alert_air_1, R.drawable.ic_alert_air_2,
            R.drawable.ic_alert_air_3, R.drawable.ic_alert_air_4, R.drawable.ic_alert_air_5, R.drawable.ic_alert_air_5};
    private static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    /**
     * Upper wind speed (km/h) of Beaufort levels 0 to 11; faster is level 12.
     */
    private static final float[] BEAUFORT = {1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117};

    private AirQualityUtils() {
    }

    /**
     * Rounded to whole degrees: 23.6 gives "24°".
     */
    public static String formatTemperature(double temperature) {
        return Math.round(temperature) + "°";
    }

    /**
     * Level 0 (优, AQI 0-50) to 5 (严重污染, above 300).
     */
    private static int airLevel(int aqi) {
        if (aqi <= 50) return 0;
        if (aqi <= 100) return 1;
        if (aqi <= 150) return 2;
        if (aqi <= 200) return 3;
        if (aqi <= 300) return 4;
        return 5;
    }

    public static String getAirLevelText(int aqi) {
        return AIR_LEVELS[airLevel(aqi)];
    }

    public static int getAirIconRes(int aqi) {
        return AIR_ICONS[airLevel(aqi)];
    }

    /**
     * Direction in degrees clockwise from north, in eight sectors of 45 degrees.
     */
    public static String getWindDirection(float degrees) {
        int sector = (int) Math.floor(((degrees % 360 + 360) % 360 + 22.5f) / 45f) % 8;
        return DIRECTIONS[sector];
    }

    /**
     * Beaufort level of a wind speed in km/h.
     */
    public static int getWindLevel(float speed) {
        for (int level = 0; level < BEAUFORT.length; level++) {
            if (speed < BEAUFORT[level]) {
                return level;
            }
        }
        return 12;
    }

    /**
     * "小雨转多云" for a day that changes, one word when both halves are alike.
     */
    public static String getSkyconText(SkyconBean day, SkyconBean night) {
        String first = Skycon.fromValue(day.getValue()).getDesc(true);
        String second = Skycon.fromValue(night.getValue()).getDesc(true);
        return first.equals(second) ? first : first + "转" + second;
    }

    /**
     * Rounded degrees: 21.6 and 30.2 give "22℃~30℃".
     */
    public static String getTemperatureRange(float min, float max) {
        return Math.round(min) + "℃~" + Math.round(max) + "℃";
    }
}
