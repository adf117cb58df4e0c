/*
 * Holds one day of weather for a share image as ready-made values: the day as a millisecond time,
 * the temperature text in heat, the sky as a raw string, and air quality both as words and as a
 * number. Each field has a plain getter and setter with no validation.
 */
package com.weather.app.bean;

/**
 * One day's weather as a share image shows it.
 */
public class ShareWeatherInfoBean {
    public long timeMillis;
    public String heat;
    public String skycon;
    public String airDesc;
    public float airNum;

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getSkycon() {
        return skycon;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

    public String getAirDesc() {
        return airDesc;
    }

    public void setAirDesc(String airDesc) {
        this.airDesc = airDesc;
    }

    public float getAirNum() {
        return airNum;
    }

    public void setAirNum(float airNum) {
        this.airNum = airNum;
    }
}
