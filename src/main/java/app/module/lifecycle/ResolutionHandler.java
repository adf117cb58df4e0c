/*
 * Launches a resolution Intent carried in a Bundle and reports whether it started; AbstractModule
 * stores that result as its pending flag. The Intent is started only from a live Activity held by
 * ActivityHolder, and only for error code 2.
 */
package app.module.lifecycle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.kit.util.ActivityHolder;
import sdk.ml.kit.shared.core.log.SafeLog;

/**
 * 一个处理程序更新
 */
public class ResolutionHandler {

    public static final String TAG = "e";

    public boolean handled = false;
    public void prepare(Context context) {

    }

    public boolean startResolution(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        // A missing key yields -1, which never matches the code 2 required below.
        int errorCode = bundle.getInt("errcode", -1);
        Intent intent = bundle.getParcelable("resolution");

        Activity activity = ActivityHolder.INSTANCE.getActivity();
        if (errorCode == 2
                && intent != null
                && activity != null && !activity.isDestroyed()) {
            try {
                activity.startActivity(intent);                     //启动更新活动。
            } catch (ActivityNotFoundException e) {
                SafeLog.warnMessage(TAG, "notifyDownloadModuleIfNeeded e: " + e);
                // Both failure paths return false, which leaves pending unset so the next check
                // may try again.
                return false;
            } catch (Exception e) {
                SafeLog.warnMessage(TAG, "notifyDownloadModuleIfNeeded e: " + e);
                return false;
            }

            return true;
        }

        return false;
    }
}
