/*
 * Contract for a cooling presenter: device cooling level, a per-type cooling call that returns
 * text, and state listeners for stop, reset and cooled.
 */
package app.cooler.ui;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

public interface CoolerContract extends BaseModule, ObservableSource<CoolerContract.StateListener> {
	int getCoolingLevel();

	void startCooling();

	String coolTemperature(int type);

	void stopCooling();

	interface StateListener {
		void onStop();

		void onReset();

		void onCooled();
	}

	interface TickListener {
		void onTick(int level);
	}
}
