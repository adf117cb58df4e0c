/*
 * Finishes itself shortly after each resume. 500 ms after onResume, the first scheduler checks
 * that the activity is still resumed; if so, the second scheduler calls finish() 1000 ms later.
 * Both schedulers come from onCreate, which must run before onResume uses them, and onDestroy
 * stops whichever exist.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.registry.ServiceRegistry;
import app.scheduler.api.Scheduler;
import app.scheduler.api.TickListener;

public abstract class AutoFinishActivity extends AppCompatActivity {

    public Scheduler firstTimer = null;
    public Scheduler secondTimer = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstTimer = ServiceRegistry.getInstance().create(Scheduler.class);
        secondTimer = ServiceRegistry.getInstance().create(Scheduler.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firstTimer != null) {
            firstTimer.stop();
        }
        if (secondTimer != null) {
            secondTimer.stop();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        firstTimer.schedule(500, 0, new TickListener() {
            @Override
            public void onTick(long elapsedMillis) {
                // If the activity was paused during the 500 ms wait, nothing is scheduled; the
                // next onResume starts the check again.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    secondTimer.schedule(1000, 0, new TickListener() {
                        @Override
                        public void onTick(long elapsedMillis) {
                            finish();
                        }
                    });
                }
            }
        });
    }
}
