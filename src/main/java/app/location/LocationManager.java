/*
 * Wraps an AMap location client as an observable location service. restartLocating starts a fix,
 * the listener stops the client when each result arrives, and handleLocation turns the result into
 * a LocationBean or an error text for every registered LocationCallback. A result that arrives
 * while no observer is registered is held and replayed on the next addObserver. A successful fix
 * also stores the city in PrefsStore, where getCachedCity reads it, and sets located when the tag
 * equals SplashActivity's class name.
 */
package app.location;

import cm.lib.core.im.CMObserver;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.weather.app.SplashActivity;
import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;

import app.lib.utils.EventTracker;
import cm.lib.utils.PrefsStore;

import app.registry.ServiceRegistry;
import app.area.AreaManager;

import java.util.List;
import java.util.Objects;

public class LocationManager extends CMObserver<LocationCallback> implements LocationService {

    public static final String LOG_TAG = "LocationMgr";
    public static final String CITY_KEY = "current_city";
    /**
     * Holds a result that arrived while getObservers() was empty; a newer result overwrites it.
     */
    public AMapLocation lastLocation;
    public AMapLocationClient locationClient = null;
    public Object tag;
    /**
     * Set to true only by setLocated or by a successful fix made under the splash tag. Nothing in
     * this class resets it to false.
     */
    public boolean located = false;

    public LocationManager() {
        // Field initializers, including locationListener, run before the constructor body, so the
        // listener is already set when the client registers it.
        initLocationClient();
    }

    /**
     * Stopping first means each startLocation produces one result. When getObservers() is empty the result
     * is kept in lastLocation rather than handled.
     */
    public AMapLocationListener locationListener = mapLocation -> {
        locationClient.stopLocation();
        if (getObservers().isEmpty()) {
            lastLocation = mapLocation;
            return;
        }
        handleLocation(mapLocation);
    };


    /**
     * 处理定位结果并通知监听者
     */
    private void handleLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is AMap's success code. Any other code is reported through
            // onLocationError together with the code and its info text.
            if (aMapLocation.getErrorCode() == 0) {
                String address = aMapLocation.getAddress();
                double longitude = aMapLocation.getLongitude();//获取经度
                double latitude = aMapLocation.getLatitude();//获取纬度
                String adCode = aMapLocation.getAdCode();
                // The city is stored before observers are notified, so a callback that calls
                // getCachedCity already sees the new value.
                PrefsStore.putString(CITY_KEY, aMapLocation.getCity());
                String district = aMapLocation.getDistrict();
                String poiName = aMapLocation.getPoiName();
                LocationBean locationBean = new LocationBean();
                locationBean.setAdCode(adCode);
                locationBean.setLatitude(latitude);
                locationBean.setLongitude(longitude);
                locationBean.setAddress(district + poiName);
                locationBean.setDistrict(aMapLocation.getDistrict());

                String locationInfo = "当前位置: " + address + "\n经度为：" + longitude + "\n纬度为：" + latitude;
                EventTracker.log(LOG_TAG, locationInfo);
                // Objects.equals also handles a null tag, which leaves located unchanged.
                if (Objects.equals(getTag(), SplashActivity.class.getName())) {
                    setLocated(true);
                }
                notifyObservers(callback -> {
                    callback.onLocated(locationBean);
                });
            } else {
                //定位失败
                String errorInfo = "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo();
                EventTracker.log(LOG_TAG, errorInfo);
                notifyObservers(callback -> callback.onLocationError(errorInfo));
            }
        } else {
            notifyObservers(callback -> callback.onLocationError("aMapLocation == null"));
        }
    }

    private void initLocationClient() {
        // The client is created only when none exists. destroy sets it to null, so a later
        // restartLocating builds a new one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(ServiceRegistry.getAppContext());
            //设置定位回调监听
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            // Mock locations are turned off, and the client asks for the sign-in purpose and
            // high-accuracy mode.
            aMapLocationClientOption.setMockEnable(false);
            aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.
                    AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(aMapLocationClientOption);
        }
    }

    /**
     * 判断是否需要开启定位服务
     */
    @Override
    public boolean needsLocation() {
        // Returns true when there are no areas, when the first entry is null, or when the first
        // area is a located one. It returns false only when a saved, non-located area comes first.
        List<Area> list = ServiceRegistry.getInstance().getService(AreaManager.class).getAreaList();
        return list == null || list.size() <= 0 ||
                list.get(0) == null || list.get(0).isLocation();
    }

    @Override
    public boolean isLocated() {
        return located;
    }

    @Override
    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void addObserver(LocationCallback observer) {
        super.addObserver(observer);
        if (lastLocation != null) {
            // The held result goes to every observer, including the new one, and is then cleared
            // so it is not delivered twice.
            handleLocation(lastLocation);
            lastLocation = null;
        }
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public String getCachedCity() {
        return PrefsStore.getString(CITY_KEY);
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void restartLocating() {
        initLocationClient();
        // Stopping first ends any request already running before a new one starts.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    @Override
    public void setLocated(boolean value) {
        located = value;
    }

}
