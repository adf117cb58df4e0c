package app.weather.base.core.config.remote;

import cm.lib.utils.PrefsStore;

/**
 * Reads the switches from the key-value store; off until written (the cloud config names no field
 * for them).
 */
public class RemoteConfigImpl implements RemoteConfig {

    @Override
    public boolean isWidgetPromptEnabled() {
        return PrefsStore.getBoolean(WIDGET_PROMPT_KEY, false);
    }
}
