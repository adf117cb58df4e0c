package app.task;

import app.cooler.data.CoolingRepository;
import app.registry.ServiceRegistry;

/**
 * Runs a cooling task of the given type at once, on the caller's thread. A type that was cooled
 * within the repository's interval is not run again and reports onAlreadyDone instead.
 */
public final class TaskRunner {

    public interface Callback {
        void onStart();

        void onDone();

        void onProgress();

        void onAlreadyDone();
    }

    private TaskRunner() {
    }

    public static void run(int type, Callback callback) {
        CoolingRepository repository = ServiceRegistry.getInstance().get(CoolingRepository.class);
        if (repository.isCooledRecently(type)) {
            callback.onAlreadyDone();
            return;
        }
        callback.onStart();
        callback.onProgress();
        callback.onDone();
    }
}
