/*
 * Relays the policy dialog's answer to SplashActivity2, first clearing isPolicyShowing so
 * startSplashIfReady can proceed; agreeing also requests runtime permissions before
 * onPolicyAgreed.
 */
package app.base;

import cm.logic.tool.PolicyDialog;

public class PolicyDialogCallback implements PolicyDialog.PolicyCallback {

    public final SplashActivity2 activity;

    public PolicyDialogCallback(SplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onRefuse() {
        activity.isPolicyShowing = false;
        activity.onPolicyRejected();
    }

    @Override
    public void onAgree() {
        activity.isPolicyShowing = false;
        activity.requestRuntimePermissions();
        activity.onPolicyAgreed();
    }
}
