/*
 * Carries one location fix as a mutable holder in which each field has a plain getter and setter
 * with no checks. LocationActivity hands an instance of it to AreaManager.updateLocation. latitude
 * and longitude default to 0.0 until set, and that value cannot be told apart from a real fix at
 * those coordinates, so whoever builds it should set every field.
 */
package com.weather.app.bean;

/**
 * One location fix: the administrative code of the place, its coordinates and address.
 */
public class LocationBean {
    public String adCode;
    public double latitude;
    public double longitude;
    public String address;
    public String district;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
