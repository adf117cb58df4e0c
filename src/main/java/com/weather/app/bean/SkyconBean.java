package com.weather.app.bean;

/**
 * The sky condition of one day or hour: its date and the condition value, e.g. "CLEAR_DAY".
 */
public class SkyconBean {
    public String date;
    public String value;

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }
}
