/*
 * Collects what the weather notification displays into one mutable holder with plain getters and
 * setters. temperature is the current reading as a float, while temperatureScope is already text,
 * so whoever fills it formats the day's range. skycon is the Skycon type rather than a raw string,
 * and air is a whole-number AQI, so a fractional index must be made whole before it is stored.
 */
package com.weather.app.bean;

import app.weather.skycon.Skycon;

/**
 * What the weather notification shows: temperature now, the day's range, place, sky and AQI.
 */
public class NotificationBean {
    public float temperature;
    public String temperatureScope;
    public String address;
    public Skycon skycon;
    public int air;

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public String getTemperatureScope() {
        return temperatureScope;
    }

    public void setTemperatureScope(String temperatureScope) {
        this.temperatureScope = temperatureScope;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Skycon getSkycon() {
        return skycon;
    }

    public void setSkycon(Skycon skycon) {
        this.skycon = skycon;
    }

    public int getAir() {
        return air;
    }

    public void setAir(int air) {
        this.air = air;
    }
}
