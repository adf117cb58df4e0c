/*
 * Contract for reading a cooling temperature, taking cooling steps from it, and recording when
 * each type last cooled.
 */
package app.cooler.data;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

public interface CoolingRepository extends BaseModule, ObservableSource {
	String TEMPERATURE_KEY = "battery_temperature";

	String getTemperatureText();

	String consumeStep();

	String getModeKey(int type);

	boolean isCooledRecently(int type);

	void markCooled(int type);

	long getLastCooledTime(int type);
}
