// Stand-in for TuSDK's camera check (TuSDK is not served): a device without a camera gets an alert.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import org.lasque.tusdk.core.TuSdkContext;

public final class CameraHelper {
    private CameraHelper() {
    }

    /** True, after an alert, when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        TuSdkContext.ins(activity);
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage("This device has no camera.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
