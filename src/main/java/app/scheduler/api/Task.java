/*
 * Unit of work: run() is required, while onStart and onMessage default to no-ops.
 */
package app.scheduler.api;

import android.os.Message;

public abstract class Task {
    public abstract void run();
    public void onStart() {};
    public void onMessage(Message msg) {};
}
