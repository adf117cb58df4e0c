/*
 * Contract for refresh timing values, on-demand weather requests and applying a JSON config.
 */
package app.refresh;

import app.scheduler.api.BaseModule;

import org.json.JSONObject;

public interface RefreshController extends BaseModule {
    int getServerCacheTime();
    int getRefreshInterval();
    void requestWeatherUpdate();
    void onConfigReceived(JSONObject config);
}
