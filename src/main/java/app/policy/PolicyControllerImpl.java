package app.policy;

import org.json.JSONObject;

import java.util.Collections;

import app.common.HttpRequests;
import app.common.ResponseHelper;
import app.core.AppUrls;
import cm.lib.core.im.CMObserver;
import kotlin.Unit;

/**
 * Policy, splash and preload state. showPolicy() marks the policy as shown once and tells the
 * listeners, on the main thread, that the policy state changed. Enabling preload loads the cloud
 * config from the backend; once it arrives the listeners are told again, so they apply it.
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
        notifyObserversLater(listener -> listener.onPolicyChanged(true));
        return true;
    }

    @Override
    public JSONObject getSplashConfig() {
        return splashConfig;
    }

    @Override
    public boolean setPreloadEnabled(boolean enable) {
        preloadEnabled = enable;
        if (enable) {
            HttpRequests.INSTANCE.postRequestWithLogin(AppUrls.INSTANCE.buildUrl(AppUrls.INSTANCE.getConfigPath()),
                    Collections.emptyMap(), response -> {
                        try {
                            JSONObject answer = new JSONObject(ResponseHelper.INSTANCE.getResponseText(response));
                            if (answer.optInt("code") == 1 && answer.optJSONObject("data") != null) {
                                splashConfig = answer.getJSONObject("data");
                                notifyObservers(listener -> listener.onPolicyChanged(true));
                            }
                        } catch (Exception ignored) {
                            // No answer or not JSON: the config stays as it was.
                        }
                        return Unit.INSTANCE;
                    });
        }
        return enable;
    }

    @Override
    public boolean isSplashLoaded() {
        return false;
    }
}
