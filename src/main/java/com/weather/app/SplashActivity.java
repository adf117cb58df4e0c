/*
 * Launch screen that takes the user from a permission prompt, through the splash supplied by
 * SplashActivity2, to MainActivity. onStart either shows TipPermissionDialog or, for the "TT"
 * channel or once the stored flag is set, asks directly for runtime permissions. Every dialog
 * outcome, dismissal included, also ends in that request. When the base class calls
 * onSplashSkipped, the activity may restart location, stores the "permissioned" flag in default
 * SharedPreferences and starts the splash. onSplashFinished turns off ad and splash in
 * ConfigManager. It then either just closes for a splash-finish intent or opens MainActivity with
 * the launch extras copied over.
 */
package com.weather.app;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weather.app.main.permission.GuidePrivateAgreementDialog;
import com.weather.app.main.permission.TipPermissionDialog;

import app.base.SplashActivity2;
import app.splash.SplashManager;
import app.registry.ServiceRegistry;
import module.weather.common.service.ConfigManager;
import module.weather.common.service.ad.SplashAd;
import app.location.LocationService;
import module.weather.common.stat.NotificationHandler;
import module.weather.common.stat.PermissionTracker;
import module.weather.common.utils.ChannelUtils;

/**
 * The SplashActivity of the application , which defines basic actions how it works.
 */
public class SplashActivity extends SplashActivity2 {

    public static final String TAG = "SplashActivity";
    public static final String EXTRA_SCENE = "intent_extra_scene";
    /**
     * SharedPreferences key; written true by onSplashSkipped and read by isPermissioned.
     */
    public final String permissionKey = "permissioned";
    public boolean paused = false;
    /**
     * Launch source taken from the "from" extra and handed on to MainActivity.
     */
    public String from;
    @BindView(R.id.fl_ad)
    public FrameLayout mFlAd;

    public TipPermissionDialog tipPermissionDialog;
    public GuidePrivateAgreementDialog guidePrivateAgreementDialog;

    /**
     * Reads false until onSplashSkipped has stored the flag.
     */
    private boolean isPermissioned() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(permissionKey, false);
    }


    //    权限确认

    private void checkPermission() {
        // Once the flag is stored, the dialog is skipped on every later start.
        if (isPermissioned()) {
            requestRuntimePermissions();
            return;
        }

        // onStart runs again after each return to the screen; this stops a second dialog from
        // stacking on a visible one.
        if (tipPermissionDialog != null && tipPermissionDialog.isShowing()) {
            return;
        }
        // Each button logs a label for the choice and then requests the runtime permissions, so
        // declining does not block the flow.
        tipPermissionDialog = new TipPermissionDialog(this);
        tipPermissionDialog.setListener(new TipPermissionDialog.Listener() {
            @Override
            public void onAgree() {
                PermissionTracker.track("agree");
                requestRuntimePermissions();
            }

            @Override
            public void onDisagree() {
                PermissionTracker.track("disagree");
                requestRuntimePermissions();
            }

            @Override
            public void onOther(View view) {
                PermissionTracker.track("other");
                requestRuntimePermissions();
            }
        });
        // Dismissing without a button is logged as "other" and also goes on to the permission
        // request.
        tipPermissionDialog.setOnDismissListener(dialogInterface -> {
            PermissionTracker.track("other");
            requestRuntimePermissions();
        });
        tipPermissionDialog.show();
        PermissionTracker.trackShown();
    }


    private void releaseSplashAd() {
        SplashAd splashAd = ServiceRegistry.getInstance().get(SplashAd.class);
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    private void stopSplashAd() {
        SplashManager splashManager = ServiceRegistry.getInstance().get(SplashManager.class);
        // Keeps the splash manager from showing the splash again when an activity resumes.
        splashManager.setShowOnResume(false);
    }

    @Override
    public void onSplashFinished() {
        Log.i(TAG, "goToMain: " + isPermissioned());
        ConfigManager configManager = ConfigManager.getInstance();
        // Both flags go off on the shared ConfigManager before the screen moves on.
        configManager.setAdEnabled(false);
        configManager.setSplashEnabled(false);
        SplashManager splashManager = ServiceRegistry.getInstance().get(SplashManager.class);
        // A splash-finish intent only marks MainActivity.splashHandled and closes; no new
        // MainActivity is started.
        if (splashManager.isSplashFinishIntent(getIntent())) {
            MainActivity.splashHandled = true;
            finish();
            return;
        }

        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
        }
        // Missing extras default to false and are forwarded unchanged.
        boolean skipToAir = getIntent().getBooleanExtra("skip_to_air", false);
        boolean skipToHome = getIntent().getBooleanExtra("skip_to_home", false);
        boolean skipToLoc = getIntent().getBooleanExtra("skip_to_loc", false);
        String notificationType = getIntent().getStringExtra("notification_type");
        // The notification type is handled only when present and non-empty.
        if (!TextUtils.isEmpty(notificationType)) {
            NotificationHandler.handle(notificationType);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("skip_to_air", skipToAir);
        intent.putExtra("skip_to_home", skipToHome);
        intent.putExtra("skip_to_loc", skipToLoc);
        intent.putExtra("splash_from", getSplashType());
        intent.putExtra("TO_SETTING", getIntent().getBooleanExtra("TO_SETTING", false));
        // Non-main channels clear the existing task so MainActivity becomes its root.
        if (!ChannelUtils.isMainChannel()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // NEW_TASK is needed for CLEAR_TASK to take effect, and it also lets the start open a new
        // task when needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Stops the splash from showing on resume before this screen closes.
        stopSplashAd();
        finish();  // Finish the SplashActivity for finishing the Splash flow.
    }

    @Override
    public void onSplashSkipped() {
        Log.i(TAG, "onSplashPermissionGet: " + isPermissioned());
        LocationService locationService = ServiceRegistry.getInstance().get(LocationService.class);
        // Restarts location only when the service reports it needs a fix, tagging the request with
        // this class name.
        if (locationService.needsLocation()) {
            locationService.restartLocating();
            locationService.setTag(SplashActivity.class.getName());
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes asynchronously; from now on onStart skips the dialog.
        preferences.edit().putBoolean(permissionKey, true).apply();
        startSplashIfReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Fills mFlAd through SplashActivity_ViewBinding; it must follow setContentView so the
        // view exists.
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: " + isPermissioned());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The "TT" channel goes straight to the runtime request with no dialog.
        if (!"TT".equals(ChannelUtils.getChannel(this))) {
            checkPermission();
        } else {
            requestRuntimePermissions();
        }

    }

    @Override
    public String[] getPermissions() {
        // Phone state, external storage and fine location, passed to the base class for the
        // runtime request.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }

    @Override
    public ViewGroup getSplashContainer() {
        // The splash ad is placed into the frame bound from R.id.fl_ad.
        return mFlAd;
    }

    @Override
    public long getSplashDelay() {
        // The delay comes from the integer resource R.integer.splash_time.
        return getResources().getInteger(R.integer.splash_time);
    }

    @Override
    public SpannableString getPermissionContent() {
        return null;
    }

    public String getPermissionTip() {
        // Chinese text saying the app lacks needed permissions (phone, storage) and asking the
        // user to turn them on under "Permissions" in settings.
        return "应用缺少必要的权限！\n *电话 \n *存储空间 \n请在设置里点击\"权限\"，打开所需要的权限。";
    }

    @Override
    public String getSplashTitle() {
        return "splash_ad";
    }

    @Override
    public SpannableString getPolicyContent() {
        return null;
    }

    @Override
    public void onPolicyAgreed() {

    }

    @Override
    public void onPolicyRejected() {

    }

    public void noop() {

    }

}
