package app.weather.base.core.config.remote;

import cm.lib.utils.PrefsStore;

/**
 * Reads the switches from the key-value store, where the cloud config load writes them; off until
 * written.
 */
public class RemoteConfigImpl implements RemoteConfig {

    @Override
    public boolean isWidgetPromptEnabled() {
        return PrefsStore.getBoolean(WIDGET_PROMPT_KEY, false);
    }
}
