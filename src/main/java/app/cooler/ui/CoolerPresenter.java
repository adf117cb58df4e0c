/*
 * Runs a cooling task through TaskRunner and reports to state listeners. When the task completes,
 * coolTemperature takes one repository temperature step, marks the type as cooled and fires
 * onCooled. An already-done report instead yields a random value from 2 to 6.
 */
package app.cooler.ui;

import android.content.Context;

import app.cooler.data.CoolingRepository;
import app.registry.ServiceRegistry;
import app.task.TaskRunner;
import app.util.DeviceUtils;

import cm.lib.core.im.CMObserver;

import java.util.Random;

public class CoolerPresenter extends CMObserver<CoolerContract.StateListener> implements CoolerContract {

	public final Context context = ServiceRegistry.getAppContext();
	public CoolingRepository repository;
	public String temperatureText;

	@Override
	public int getCoolingLevel() {
		return DeviceUtils.getCoolingLevel(context);
	}

	@Override
	public void startCooling() {
		notifyObservers(StateListener::onCooled);
	}

	@Override
	public String coolTemperature(final int type) {
		if (repository == null) {
			repository = ServiceRegistry.getInstance().create(CoolingRepository.class);
		}
		// The method returns whatever temperatureText holds when TaskRunner.run returns; that is
		// "0" unless a callback has set it by then.
		temperatureText = "0";
		final Random random = new Random();
		TaskRunner.run(type, new TaskRunner.Callback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onDone() {
				temperatureText = repository.consumeStep();
				repository.markCooled(type);
				startCooling();
			}

			@Override
			public void onProgress() {

			}

			@Override
			public void onAlreadyDone() {
				temperatureText = String.valueOf(random.nextInt(5) + 2);
			}
		});
		return temperatureText;
	}

	@Override
	public void stopCooling() {
		notifyObservers(StateListener::onStop);
	}
}
