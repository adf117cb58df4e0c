// Stand-in for AMap's location SDK (no registry serves it): the client's options that the program
// sets. The mode picks the providers the stand-in client reads; mock positions are refused unless
// enabled.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    public enum AMapLocationPurpose {SignIn, Transport, Sport}

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mockEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }
}
