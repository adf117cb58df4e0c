package app.weather.base.core.config.remote;

import app.scheduler.api.BaseModule;

/**
 * Switches the cloud config sets for the weather part.
 */
public interface RemoteConfig extends BaseModule {
    String WIDGET_PROMPT_KEY = "remote_widget_prompt";

    boolean isWidgetPromptEnabled();
}
