/*
 * A callback pair for location results: a bean on success, a message on failure.
 */
package app.location;

import com.weather.app.bean.LocationBean;

public interface LocationCallback {
    void onLocated(LocationBean locationBean);

    void onLocationError(String msg);

}
