/*
 * Lifecycle implementation whose start and destroy calls have no effect.
 */
package app.base2;

public class NoOpLifecycle implements PresenterLifecycle {

	@Override
	public void start() {
	}

	@Override
	public void destroy() {
	}

}
