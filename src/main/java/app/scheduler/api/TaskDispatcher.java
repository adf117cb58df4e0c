/*
 * Module that accepts Runnables and Tasks, routes a Message to a Task, and can be enabled or
 * disabled.
 */
package app.scheduler.api;

import android.os.Message;

public interface TaskDispatcher extends BaseModule {
    void setEnabled(boolean enabled);
    void post(Runnable runnable);
    void enqueue(Task task);
    void dispatch(Task task,Message msg);
}
