package app.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scheduler.api.Task;
import app.scheduler.api.TaskDispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on background threads. A Task's run() goes off the main thread and its onStart() then
 * follows on the main thread, where the task hands on its result. While disabled, nothing new runs.
 */
public class TaskDispatcherImpl implements TaskDispatcher {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean enabled = true;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void post(Runnable runnable) {
        if (enabled) {
            executor.execute(runnable);
        }
    }

    @Override
    public void enqueue(Task task) {
        if (enabled) {
            executor.execute(() -> {
                task.run();
                mainHandler.post(task::onStart);
            });
        }
    }

    @Override
    public void dispatch(Task task, Message msg) {
        mainHandler.post(() -> task.onMessage(msg));
    }
}
