// Stand-in for AMap's location SDK (no registry serves it): one result, a position with its place
// names, or an error code (0 means success) with its text.
package com.amap.api.location;

public class AMapLocation {
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_SIMULATION_LOCATION = 15;

    int errorCode;
    String errorInfo = "success";
    double latitude;
    double longitude;
    String address;
    String province;
    String city;
    String district;
    String adCode;
    String poiName = "";

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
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

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }
}
