package app.policy;

import org.json.JSONObject;

import cm.lib.core.im.CMObserver;

/**
 * Policy, splash and preload state. showPolicy() marks the policy as shown once and tells the
 * listeners, on the main thread, that the policy state changed.
 */
public class PolicyControllerImpl extends CMObserver<PolicyListener> implements PolicyController {
    public boolean policyShown;
    public boolean preloadEnabled;
    public JSONObject splashConfig;

    @Override
    public boolean isSplashEnabled() {
        return preloadEnabled;
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public boolean isPolicyShown() {
        return policyShown;
    }

    @Override
    public boolean isSplashReady() {
        return false;
    }

    @Override
    public boolean showPolicy() {
        if (policyShown) {
            return false;
        }
        policyShown = true;
        addListener(listener -> listener.onPolicyChanged(true));
        return true;
    }

    @Override
    public JSONObject getSplashConfig() {
        return splashConfig;
    }

    @Override
    public boolean setPreloadEnabled(boolean enable) {
        preloadEnabled = enable;
        return enable;
    }

    @Override
    public boolean isSplashLoaded() {
        return false;
    }
}
