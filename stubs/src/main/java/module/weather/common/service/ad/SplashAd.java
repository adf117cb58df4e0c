// Stand-in for the ad SDK's splash ad (no registry serves it): only the release the splash calls.
package module.weather.common.service.ad;

import app.scheduler.api.BaseModule;

public interface SplashAd extends BaseModule {
    void destroy();
}
