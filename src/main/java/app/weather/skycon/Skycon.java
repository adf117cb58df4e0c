package app.weather.skycon;

import com.weather.app.R;

/**
 * The sky conditions the weather API names (its "skycon" values), each with its words and icon.
 */
public enum Skycon {
    CLEAR_DAY("晴", R.drawable.ic_weather_qing),
    CLEAR_NIGHT("晴", R.drawable.ic_weather_qing),
    PARTLY_CLOUDY_DAY("多云", R.drawable.ic_weather_duoyunbaitian),
    PARTLY_CLOUDY_NIGHT("多云", R.drawable.ic_weather_duoyunbaitian),
    CLOUDY("阴", R.drawable.ic_weather_yin),
    LIGHT_HAZE("轻度雾霾", R.drawable.ic_weather_wu),
    MODERATE_HAZE("中度雾霾", R.drawable.ic_weather_wu),
    HEAVY_HAZE("重度雾霾", R.drawable.ic_weather_wu),
    LIGHT_RAIN("小雨", R.drawable.ic_weather_xiaoyu),
    MODERATE_RAIN("中雨", R.drawable.ic_weather_zhongyu),
    HEAVY_RAIN("大雨", R.drawable.ic_weather_dayu),
    STORM_RAIN("暴雨", R.drawable.ic_weather_baoyu),
    FOG("雾", R.drawable.ic_weather_wu),
    LIGHT_SNOW("小雪", R.drawable.ic_weather_xue),
    MODERATE_SNOW("中雪", R.drawable.ic_weather_xue),
    HEAVY_SNOW("大雪", R.drawable.ic_weather_xue),
    STORM_SNOW("暴雪", R.drawable.ic_weather_xue),
    DUST("浮尘", R.drawable.ic_weather_shachen),
    SAND("沙尘", R.drawable.ic_weather_shachen),
    WIND("大风", R.drawable.ic_weather_yin);

    /**
     * Shown when the value is missing or unknown.
     */
    public static final Skycon DEFAULT = CLOUDY;

    private final String desc;
    private final int iconRes;

    Skycon(String desc, int iconRes) {
        this.desc = desc;
        this.iconRes = iconRes;
    }

    /**
     * The condition for an API value such as "LIGHT_RAIN"; DEFAULT for null or an unknown value.
     */
    public static Skycon fromValue(String value) {
        if (value != null) {
            for (Skycon skycon : values()) {
                if (skycon.name().equalsIgnoreCase(value.trim())) {
                    return skycon;
                }
            }
        }
        return DEFAULT;
    }

    /**
     * The words for the condition, such as "多云". Every caller asks for the brief form, and the
     * words name no day or night part.
     */
    public String getDesc(boolean brief) {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }
}
