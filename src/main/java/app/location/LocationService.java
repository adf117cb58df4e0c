/*
 * A location module that observers join through ObservableSource. It starts and stops fixes, tells
 * whether a fix has been recorded, keeps a tag naming who asked for the fix, and returns the last
 * city stored.
 */
package app.location;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

public interface LocationService extends BaseModule, ObservableSource<LocationCallback> {

    /**
     * 是否需要重新定位
     */
    boolean needsLocation();

    /**
     * 是否已经定位过
     */
    boolean isLocated();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 停止定位
     */
    void stopLocating();

    /**
     * 获取触发定位的tag
     */
    Object getTag();

    /**
     * 获取缓存的城市
     */
    String getCachedCity();

    /**
     * 设置触发定位的tag
     */
    void setTag(Object tag);

    /**
     * 重启定位
     */
    void restartLocating();

    /**
     * 设置定位成功与否
     */
    void setLocated(boolean value);

}
