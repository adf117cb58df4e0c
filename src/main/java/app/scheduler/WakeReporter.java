/*
 * Sends a "wake" tracking event naming the wake type, but only while the network type is OTHER or
 * MOBILE. start() works once per instance and arms a one-shot scheduler that reports OTHER_TYPE
 * after 50 000 ms. Each report() first stops that scheduler, so an earlier report replaces the
 * timed one.
 */
package app.scheduler;

import android.text.TextUtils;

import app.scheduler.api.Scheduler;
import app.scheduler.api.WakeListener;

import app.registry.ServiceRegistry;

import app.lib.utils.EventJson;
import app.lib.utils.EventTracker;
import app.lib.utils.NetworkUtils;

import org.json.JSONObject;

public class WakeReporter implements WakeListener {
    public boolean started = false;
    public String type = null;
    public Scheduler scheduler;
    
    @Override
    public void start() {
        if(started) return;
        started = true;
        type = null;
        int networkType = NetworkUtils.getNetworkType();
        if(NetworkUtils.OTHER == networkType || NetworkUtils.MOBILE == networkType){
            scheduler = ServiceRegistry.getInstance().getService(Scheduler.class);
            scheduler.schedule(50000, 0, period -> report(OTHER_TYPE,""));
        }
    }

    @Override
    public void report(String wakeType, String wakeMsg) {
        if(scheduler != null) scheduler.stop();
        // Reports before start() or after a non-empty type is recorded are dropped, though the
        // scheduler has already been stopped.
        if(!TextUtils.isEmpty(type) || !started) return;
        int networkType = NetworkUtils.getNetworkType();
        if(NetworkUtils.OTHER == networkType || NetworkUtils.MOBILE == networkType){
            type = wakeType;
            JSONObject jsonObject = new JSONObject();
            EventJson.put(jsonObject,"type",type);
            if(!TextUtils.isEmpty(wakeMsg)) EventJson.put(jsonObject,"extra",wakeMsg);
            EventTracker.track("wake",jsonObject);
        }
    }
}
