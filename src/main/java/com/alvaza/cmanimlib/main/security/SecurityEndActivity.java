/*
 * Shows a completion Lottie animation on a security screen, then, after a two-second delay, opens
 * a result page and closes itself. startCompletion loads the animation and schedules the
 * completion listener. onPause stops the delay and pauses the animation. onResume either
 * reschedules the delay or, if completion fired while the screen was not resumed, opens the result
 * page at once. The pendingFinish flag is the state shared between the listener and onResume.
 */
package com.alvaza.cmanimlib.main.security;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.cmanimlib.R;
import com.alvaza.cmanimlib.main.result.CompletePageActivityOld;

import base.common.app.ui.activity.BaseActivity;
import app.lib.utils.EventTracker;
import app.registry.ServiceRegistry;
import app.scheduler.api.Scheduler;
import app.scheduler.api.TickListener;

import androidx.lifecycle.Lifecycle;

public class SecurityEndActivity extends BaseActivity {


    @BindView(R.id.image_back)
    public ImageView imageBack;

    @BindView(R.id.lottie_end)
    public LottieAnimationView lottieEnd;
    public Scheduler delayTask;
    public boolean pendingFinish;


    /**
     * Callers pass a tag that the launched screen receives as its "from" extra; the slide
     * animations apply to this transition.
     */
    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, SecurityEndActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_left);
    }

    @Override
    public void startCompletion() {
        setStatusBarColor(R.color.anim_lib_colorMain);
        EventTracker.logEvent(this, "animation_create");
        lottieEnd.clearAnimation();
        lottieEnd.setAnimation("animlib/security/complete.json");
        // Open the result page once the 2 second delay has passed
        delayTask = ServiceRegistry.getInstance().create(Scheduler.class);
        delayTask.schedule(2000L, 0L, completion);
    }

    // Fires once the delay has passed; while this screen is not in front it only marks the finish
    // for onResume.
    public final TickListener completion = task -> {
        // The check is for RESUMED, not STARTED, so a screen that is still visible but paused also
        // defers the hand-off.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            pendingFinish = true;
            return;
        }
        CompletePageActivityOld.start(SecurityEndActivity.this, 9, getFrom());
        finish();
    };

    @Override
    public void finish() {
         super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_end;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delayTask != null) {
            delayTask.stop();
        }
        if (lottieEnd != null) {
            lottieEnd.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is never cleared, because the screen finishes right after acting on it.
        if (pendingFinish) {
            CompletePageActivityOld.start(SecurityEndActivity.this, 9, getFrom());
            finish();
        } else {
            if (lottieEnd != null) {
                lottieEnd.resumeAnimation();
            }
            // A delay stopped by onPause starts again; a running one refuses the second schedule.
            if (delayTask != null) {
                delayTask.schedule(2000L, 0L, completion);
            }
        }
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
        if (delayTask != null) {
            delayTask.stop();
        }
    }
}
