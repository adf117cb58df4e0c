/*
 * Delivers ticks by posting one reusable Runnable to a Handler on the main looper, so no extra
 * thread is used. The task reposts itself after each run, so spacing is measured from the end of
 * one tick. Period 0 gives one tick and then clears state.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import app.scheduler.api.Scheduler;
import app.scheduler.api.TickListener;

public class HandlerScheduler implements Scheduler {
    public Handler handler = null;
    public Runnable task = null;
    public TickListener callback = null;
    public boolean running = false;
    public long period = 0;

    public HandlerScheduler() {
        initHandler();
    }

    @Override
    public boolean schedule(final long delay, final long period, final TickListener callback) {
        if(running || delay < 0 || period < 0 || callback == null) return false;
        running = true;
        this.callback = callback;
        // The task reads this field on every run, so it is set before the first post.
        this.period = period;
        handler.postDelayed(task,delay);
        return true;
    }

    @Override
    public void stop() {
        // The unconditional removeCallbacksAndMessages(null) also drops anything else posted to
        // this handler.
        if(running) handler.removeCallbacks(task);
        handler.removeCallbacksAndMessages(null);
        clear();
    }

    private void clear(){
        running = false;
        callback = null;
    }

    private void initHandler(){
        handler = new Handler(Looper.getMainLooper());
        task = new Runnable() {
            @Override
            public void run() {
                if(callback != null) callback.onTick(period);
                if(0 == period){
                    clear();
                }else if(running){
                    // Reschedules itself unless the listener stopped it. With period 500, ticks
                    // come about 500 ms after each previous tick has run.
                    handler.postDelayed(task,period);
                }
            }
        };
    }
}
