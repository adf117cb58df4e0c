/*
 * Observable module for policy and splash-ad state: queries on splash readiness and config, plus
 * commands to show the policy or toggle preloading.
 */
package app.policy;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

import org.json.JSONObject;

public interface PolicyController extends BaseModule, ObservableSource<PolicyListener> {
    boolean isSplashEnabled();

    boolean isAdLoaded();

    boolean isPolicyShown();

    boolean isSplashReady();

    boolean showPolicy();

    JSONObject getSplashConfig();

    boolean setPreloadEnabled(boolean enable);

    boolean isSplashLoaded();
}
