package com.weather.app.bean;

import java.util.List;

/**
 * The hourly forecast: sky condition and temperature per hour.
 */
public class HourlyBean {
    public String description;
    public List<SkyconBean> skycon;
    public List<ValueBean> temperature;

    public static class ValueBean {
        public String datetime;
        public float value;
    }
}
