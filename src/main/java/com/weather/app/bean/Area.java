package com.weather.app.bean;

/**
 * A place the weather is shown for: one entry of the local city list, a saved city, or the located
 * area. weather holds the last sky condition value and temperature the last reading.
 */
public class Area {
    public long code;
    public String province;
    public String city;
    public String district;
    public String address;
    public double latitude;
    public double longitude;
    public String weather;
    public double temperature;
    public boolean location;
    public boolean areaDeled;

    public long getCode() {
        return code;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The full name, province then city then district, without repeats (a city that is its own
     * province, or a city-level entry, names each part once).
     */
    public String getRealAddr() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district}) {
            if (part != null && !part.isEmpty() && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public boolean isLocation() {
        return location;
    }

    /** The same place: the same code, and both or neither the located one. */
    public boolean isSameArea(Area other) {
        return code == other.code && location == other.location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isAreaDeled() {
        return areaDeled;
    }

    public void setAreaDeled(boolean areaDeled) {
        this.areaDeled = areaDeled;
    }
}
