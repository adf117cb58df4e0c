/*
 * Keeps a simulated temperature in tenths of a degree, saved under TEMPERATURE_KEY, and the last
 * cooling time of each type in preferences under the key from getModeKey. getTemperatureText keeps
 * the stored value while a type 1 cooling was marked under 30 minutes ago, and otherwise draws a
 * random start value. consumeStep then lowers the value by a random step and saves it. A type
 * never marked reads time 0, so it never counts as recent.
 */
package app.cooler.data;

import android.text.TextUtils;

import cm.lib.utils.PrefsStore;

import cm.lib.core.im.CMObserver;

import java.util.Random;

public class CoolingRepositoryImpl extends CMObserver implements CoolingRepository {
	/**
	 * Thresholds in tenths of a degree: after toDegrees, 425 is 42.5 and 208 is 20.8.
	 */
	public static final int HIGH_TEMPERATURE = 425;
	public static final int LOW_TEMPERATURE = 208;

	/**
	 * 1800000 ms is 30 minutes.
	 */
	public long coolingIntervalMillis = 1800000L;
	public int temperature;

	public CoolingRepositoryImpl() {
		temperature = PrefsStore.getInt(TEMPERATURE_KEY, 0);
	}

	@Override
	public String getTemperatureText() {
		if (isCooledRecently(1)) {
			if (temperature == 0) {
				temperature = PrefsStore.getInt(TEMPERATURE_KEY, 0);
			}
		} else {
			temperature = randomStartTemperature();
		}
		return toDegrees(temperature) + "\u2103";
	}

	@Override
	public String consumeStep() {
		int current = temperature;
		int step;
		// At 480, a large step such as 150 leaves 330 and returns "15.0". At 330, a small step
		// such as 9 leaves 321. At 208 or below, nothing changes and "0.0" is returned.
		if (current >= HIGH_TEMPERATURE) {
			step = randomLargeStep();
		} else if (current > LOW_TEMPERATURE) {
			step = randomSmallStep();
		} else {
			step = 0;
		}
		temperature -= step;
		PrefsStore.putInt(TEMPERATURE_KEY, temperature);
		return String.valueOf(toDegrees(step));
	}

	@Override
	public boolean isCooledRecently(int type) {
		long lastTime = getLastCooledTime(type);
		long currentTime = System.currentTimeMillis();
		return currentTime - lastTime < coolingIntervalMillis;
	}

	@Override
	public void markCooled(int type) {
		long currentTime = System.currentTimeMillis();
		PrefsStore.putLong(getModeKey(type), currentTime);
	}

	@Override
	public long getLastCooledTime(int type) {
		return PrefsStore.getLong(getModeKey(type), 0L);
	}

	private int randomSmallStep() {
		Random random = new Random();
		return random.nextInt(3) + 8;
	}

	private int randomLargeStep() {
		Random random = new Random();
		return random.nextInt(46) + 136;
	}

	private int randomStartTemperature() {
		Random random = new Random();
		return random.nextInt(129) + HIGH_TEMPERATURE;
	}

	private float toDegrees(int temperature) {
		return temperature / 10.0f;
	}

	private int modeToCode(String mode) {
		if (TextUtils.equals(mode, "battery")) {
			return 2;
		}
		if (TextUtils.equals(mode, "cool")) {
			return 1;
		}
		if (TextUtils.equals(mode, "clean")) {
			return 3;
		}
		return 4;
	}

	@Override
	public String getModeKey(int type) {
		if (type == 1) {
			return "cool";
		} else if (type == 2) {
			return "battery";
		} else if (type == 3) {
			return "clean";
		}
		return "boost";
	}

}
