/*
 * Module contract with a start call and a destroy call.
 */
package app.base2;

import app.scheduler.api.BaseModule;

public interface PresenterLifecycle extends BaseModule {
	void start();

	void destroy();
}
