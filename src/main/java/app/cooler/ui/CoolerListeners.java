/*
 * Static helpers that take a state listener; each body is empty.
 */
package app.cooler.ui;

public final class CoolerListeners {

	public static void notifyStart(CoolerContract.StateListener listener) {
	}

	public static void notifyFinish(CoolerContract.StateListener listener) {
	}

	public static void notifyCancel(CoolerContract.StateListener listener) {
	}
}
