package app.common;

import app.scheduler.api.BaseModule;

/**
 * The photo editor's common module, bound in ServiceRegistry; nothing calls members on it.
 */
public interface CommonService extends BaseModule {
}
