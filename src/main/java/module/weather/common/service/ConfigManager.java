package module.weather.common.service;

import cm.lib.utils.PrefsStore;

/**
 * The weather part's switches for ads and the splash, kept in the key-value store.
 */
public class ConfigManager {

    public static final String AD_ENABLED_KEY = "ad_enabled";
    public static final String SPLASH_ENABLED_KEY = "splash_enabled";

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setAdEnabled(boolean enabled) {
        PrefsStore.putBoolean(AD_ENABLED_KEY, enabled);
    }

    public void setSplashEnabled(boolean enabled) {
        PrefsStore.putBoolean(SPLASH_ENABLED_KEY, enabled);
    }
}
