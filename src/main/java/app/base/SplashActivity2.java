/*
 * Base splash screen gated on the privacy policy, then runtime permissions, then a timed splash.
 * onCreate logs the launch type and scene and, unless shouldShowPolicy is overridden to return
 * false, shows the policy dialog when the policy is not yet accepted. startSplashIfReady starts
 * the timer only while no dialog or permission request is open, and the timer tick ends the splash
 * through onSplashFinished. Back presses are ignored.
 */
package app.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.scheduler.api.Scheduler;
import app.scheduler.api.WakeListener;
import app.lib.ui.PermissionActivity;
import app.lib.utils.EventTracker;
import app.lib.utils.PermissionHelper;
import app.registry.ServiceRegistry;
import app.logic.component.device.DeviceStateTracker;
import app.policy.PolicyController;

import cm.logic.tool.PermissionDialog;
import cm.logic.tool.PolicyDialog;

public abstract class SplashActivity2 extends PermissionActivity {
    public static final String FROM_KEY = "from";
    public String splashType;
    public String splashScene;
    public Scheduler splashTimer;
    public boolean isSplashStarted;
    public boolean isSplashShown;

    /**
     * Cleared by onPause and set at the end of onResume, so onResume finds it true only when it
     * runs again without a pause in between.
     */
    public boolean wasPaused = false;
    public boolean isPolicyShowing = false;
    public PolicyController policyController;

    private void stopTimerAndFinish() {
        if (splashTimer != null) {
            splashTimer.stop();
        }
        onSplashFinished();
    }

    /**
     * onResume calls this only when wasPaused is true, so from there it always takes the finishing
     * branch.
     */
    private void handleResume() {
        if (wasPaused) {
            stopTimerAndFinish();
        } else {
            wasPaused = true;
        }
    }

    public abstract ViewGroup getSplashContainer();

    public abstract SpannableString getPolicyContent();

    public abstract SpannableString getPermissionContent();

    public abstract long getSplashDelay();

    public abstract void onSplashFinished();

    public abstract void onSplashSkipped();

    public abstract String getSplashTitle();

    public String getSplashType() {
        return splashType;
    }

    public String getSplashTag() {
        return "splash";
    }

    public String getSplashScene() {
        return splashScene;
    }

    public abstract void onPolicyAgreed();

    public abstract void onPolicyRejected();

    public boolean shouldShowPolicy() {
        return true;
    }

    public void showPolicyIfNeeded() {
        // Posted to the decor view so the dialog is built on a later main-thread pass, after
        // onCreate has returned.
        getWindow().getDecorView().post(() -> {
            if (!PermissionHelper.isPolicyAccepted()) {
                isPolicyShowing = true;
                PolicyDialog dialog = new PolicyDialog(SplashActivity2.this, getPolicyContent(), new PolicyDialogCallback(this));
                dialog.showSized(true, false);
            } else {
                onPolicyAgreed();
                requestRuntimePermissions();
            }
        });
    }

    public void startSplashIfReady() {
        // isRequestingPermission is inherited from PermissionActivity; any of the three flags
        // makes this call do nothing.
        if (!isSplashStarted && !isRequestingPermission && !isPolicyShowing) {
            startSplashTimer();
            getSplashContainer();
        }
    }

    public void startSplashTimer() {
        // One timer per activity: later calls keep the first schedule and its delay.
        if (splashTimer != null) {
            return;
        }
        splashTimer = ServiceRegistry.getInstance().create(Scheduler.class);
        // The tick comes getSplashDelay() ms after this call; e.g. 3000 ends the splash three
        // seconds after it starts.
        splashTimer.schedule(getSplashDelay(), 0, (elapsedMillis) -> stopTimerAndFinish());
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the timer after finishing, so a tick still pending is cancelled.
        if (splashTimer != null) {
            splashTimer.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.log("splash", "create", null);
        EventTracker.logPage("splash", null);
        splashType = getIntent().getStringExtra("intent_extra_type");
        splashScene = getIntent().getStringExtra("intent_extra_scene");
        // A missing or empty type extra becomes "icon", so whichever of the two log calls below
        // runs always gets a type.
        if (TextUtils.isEmpty(splashType)) {
            splashType = "icon";
        }
        if (!TextUtils.isEmpty(splashScene)) {
            EventTracker.logTypeWithScene(splashType, splashScene);
        } else {
            EventTracker.logType(splashType);
        }
        policyController = ServiceRegistry.getInstance().create(PolicyController.class);
        ServiceRegistry.getInstance().create(WakeListener.class).report("icon", "");
        if (shouldShowPolicy()) {
            showPolicyIfNeeded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            handleResume();
        }
        wasPaused = true;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPermissionsReady() {
        // Permission readiness is reported to the subclass as onSplashSkipped.
        onSplashSkipped();
    }

    @Override
    public void onPermissionResult(boolean allGranted) {
        super.onPermissionResult(allGranted);
        // Only READ_PHONE_STATE decides the tracker callback, whatever allGranted says; an empty
        // denied list means granted.
        boolean hasPermission = PermissionHelper.getDeniedPermissions(this, "android.permission.READ_PHONE_STATE").size() <= 0;
        DeviceStateTracker deviceStateTracker = ServiceRegistry.getInstance().create(DeviceStateTracker.class);
        if (hasPermission) {
            deviceStateTracker.onPhoneStateGranted();
        } else {
            deviceStateTracker.onPhoneStateDenied();
        }
        // Refreshes the tracker after either branch.
        ServiceRegistry.getInstance().create(DeviceStateTracker.class).refreshState();
    }

    @Override
    public void onPermissionDenied(boolean allGranted) {
        // onAgree() repeats the runtime request when allGranted is true. Otherwise it opens this
        // app's details page in system settings. onRefuse() does nothing.
        PermissionDialog dialog = new PermissionDialog(this, getPermissionContent(), new PermissionDialog.PermissionCallback() {
            @Override
            public void onAgree() {
                if (allGranted) {
                    requestRuntimePermissions();
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            }

            @Override
            public void onRefuse() {

            }
        });
        dialog.showSized(true, false);
    }
}
