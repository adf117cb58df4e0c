/*
 * Runs a one-shot or fixed-rate tick on a two-thread ScheduledThreadPoolExecutor and passes each
 * tick to a Handler on the main looper, so the TickListener is called on the main thread.
 * schedule() refuses a new schedule while one is running. stop() cancels the future, drops queued
 * tick messages, then shuts the executor down through clear().
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scheduler.api.Scheduler;
import app.scheduler.api.TickListener;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorScheduler implements Scheduler {
    /**
     * handleMessage acts only on messages carrying this code.
     */
    public static final int MSG_WHAT = 0x1000;
    public ScheduledThreadPoolExecutor executor = null;
    public ScheduledFuture<?> future = null;
    public TickListener callback = null;
    public Handler handler = null;
    public boolean running = false;

    public ExecutorScheduler() {
        initHandler();
    }

    @Override
    public boolean schedule(final long delay, final long period, final TickListener callback) {
        // Any rejected call returns false before any field changes.
        if(running || delay < 0 || period < 0 || callback == null) return false;
        running = true;
        this.callback = callback;
        // Each accepted schedule call creates a new two-thread executor. clear() shuts it down.
        this.executor = new ScheduledThreadPoolExecutor(2);
        Runnable task;
        // Period 0 means a single tick: the task runs once, and handleMessage clears state after
        // delivering it.
        if(0 == period){
            task = new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = MSG_WHAT;
                    // The period rides in the message, boxed as a Long, so handleMessage can tell
                    // a one-shot tick from a repeating one.
                    message.obj = period;
                    handler.sendMessage(message);
                }
            };
            future = executor.schedule(task,delay, TimeUnit.MILLISECONDS);
        }else{
            task = new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = MSG_WHAT;
                    message.obj = period;
                    handler.sendMessage(message);
                }
            };
            // Fixed rate aims runs at delay, delay+period, delay+2*period ms after this call;
            // delay 100 and period 500 give 100, 600, 1100.
            future = executor.scheduleAtFixedRate(task,delay,period,TimeUnit.MILLISECONDS);
        }
        return true;
    }

    @Override
    public void stop() {
        if(running && future != null && !future.isCancelled()) future.cancel(true);
        handler.removeCallbacksAndMessages(null);
        clear();
    }

    private void clear(){
        running = false;
        callback = null;
        if(executor != null) executor.shutdown();
        executor = null;
        future = null;
    }

    private void initHandler(){
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(MSG_WHAT == msg.what){
                    long period = (long)msg.obj;
                    if(callback != null) callback.onTick(period);
                    if(0 == period){
                        clear();
                    }
                }
            }
        };
    }
}
