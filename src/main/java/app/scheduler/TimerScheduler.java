/*
 * Gives the same tick contract as the other schedulers, but timing runs on a java.util.Timer
 * background thread. Each tick is sent as a Message to a main-looper Handler, which calls the
 * TickListener. A new Timer is made for each accepted schedule() and cancelled in clear(), which
 * both stop() and a finished one-shot tick call.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scheduler.api.Scheduler;
import app.scheduler.api.TickListener;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler implements Scheduler {
    public static final int MSG_WHAT = 0x1000;
    public Timer timer = null;
    public TickListener callback = null;
    public Handler handler = null;
    public boolean running = false;;

    public TimerScheduler() {
        initHandler();
    }

    @Override
    public boolean schedule(final long delay,final long period,final TickListener callback) {
        if(running || delay < 0 || period < 0 || callback == null) return false;
        running = true;
        this.callback = callback;
        timer = new Timer();
        if(0 == period){
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_WHAT;
                    // The boxed period lets handleMessage spot the one-shot case and clear state.
                    message.obj = period;
                    handler.sendMessage(message);
                }
            },delay);
        }else{
            timer.schedule(new TimerTask() {
                @Override
                public void run(){
                    Message message = new Message();
                    message.what = MSG_WHAT;
                    message.obj = period;
                    handler.sendMessage(message);
                }
            },delay,period);
        }
        return true;
    }

    @Override
    public void stop() {
        if(running && timer != null) timer.cancel();
        handler.removeCallbacksAndMessages(null);
        clear();
    }

    private void clear(){
        running = false;
        callback = null;
        if(timer != null) timer.cancel();
        timer = null;
    }

    private void initHandler(){
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                // A message with no object is dropped before its code is checked.
                if(null == obj) return;
                if(MSG_WHAT == msg.what){
                    long period = (long)obj;
                    if(callback != null) callback.onTick(period);
                    if(0 == period) {
                        clear();
                    }
                }
            }
        };
    }

}
