// Stand-in for AMap's location SDK (no registry serves it). startLocation reads the device's last
// known position (GPS and network providers as the mode says; in tests, Robolectric's shadow
// LocationManager gives it), names the place from the nearest entry of the app's city list (LocalAreaStore),
// and reports once on the main thread. Missing permission, no position and a refused mock position
// are reported as AMap error codes.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.weather.app.bean.Area;

import app.store.LocalAreaStore;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable locate = this::locate;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!destroyed) {
            handler.removeCallbacks(locate);
            handler.post(locate);
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    private void locate() {
        AMapLocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(fix());
        }
    }

    private AMapLocation fix() {
        AMapLocation result = new AMapLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return error(result, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location position = null;
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (position == null && mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            position = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (position == null) {
            return error(result, AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "没有可用的位置");
        }
        boolean mock = Build.VERSION.SDK_INT >= 31 ? position.isMock() : position.isFromMockProvider();
        if (mock && !option.isMockEnable()) {
            return error(result, AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION, "模拟位置被拒绝");
        }
        result.latitude = position.getLatitude();
        result.longitude = position.getLongitude();
        try {
            Area place = LocalAreaStore.getInstance().findArea(0, result.latitude, result.longitude);
            result.province = place.getProvince();
            result.city = place.getCity();
            // A real fix always names a district: where the list has none, the city stands for it.
            result.district = place.getDistrict().isEmpty() ? place.getCity() : place.getDistrict();
            result.adCode = String.valueOf(place.getCode());
            result.address = result.province + (result.city.equals(result.province) ? "" : result.city)
                    + (result.district.equals(result.city) ? "" : result.district);
        } catch (Exception e) {
            return error(result, AMapLocation.ERROR_CODE_FAILURE_LOCATION, "逆地理编码失败: " + e.getMessage());
        }
        return result;
    }

    private static AMapLocation error(AMapLocation result, int code, String info) {
        result.errorCode = code;
        result.errorInfo = info;
        return result;
    }
}
