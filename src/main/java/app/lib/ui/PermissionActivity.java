/*
 * Runs a run-time permission request for the subclass's getPermissions() and routes the outcome to
 * overridable hooks. requestRuntimePermissions asks the system only for the permissions still
 * denied, and sets isRequestingPermission while that request is open. onRequestPermissionsResult
 * clears the flag and rechecks the permissions. It then chooses between onPermissionRation and
 * onPermissionDenied(List).
 */
package app.lib.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.lib.utils.PermissionHelper;

import java.util.List;

/**
 * Asks for getPermissions() at run time. All granted: onPermissionResult(true) then
 * onPermissionsReady(). Some denied: onPermissionResult(false), then onPermissionRation when the
 * system may still ask again, else onPermissionDenied(List); by default these two hand on to
 * onPermissionDenied(boolean canAskAgain).
 */
public abstract class PermissionActivity extends BaseLibActivity {
    private static final int REQUEST_CODE = 0x51;
    public boolean isRequestingPermission;

    public abstract String[] getPermissions();

    public void requestRuntimePermissions() {
        List<String> denied = PermissionHelper.getDeniedPermissions(this, getPermissions());
        if (denied.isEmpty()) {
            onPermissionResult(true);
            onPermissionsReady();
            return;
        }
        isRequestingPermission = true;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers under other codes are skipped after super has handled them, for example
        // PermissionHelper's request code 0.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        isRequestingPermission = false;
        // Rechecks the whole set from getPermissions() rather than reading grantResults, so the
        // result reflects the current grant state of every permission.
        List<String> denied = PermissionHelper.getDeniedPermissions(this, getPermissions());
        onPermissionResult(denied.isEmpty());
        if (denied.isEmpty()) {
            onPermissionsReady();
            return;
        }
        boolean canAskAgain = false;
        // canAskAgain is true if the system would show a rationale for at least one denied
        // permission. For example, one permanently refused permission plus one plain denial still
        // gives true.
        for (String permission : denied) {
            canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (canAskAgain) {
            onPermissionRation(denied);
        } else {
            onPermissionDenied(denied);
        }
    }

    public void onPermissionsReady() {
    }

    public void onPermissionResult(boolean allGranted) {
    }

    public void onPermissionRation(List<String> denied) {
        onPermissionDenied(true);
    }

    public void onPermissionDenied(List<String> denied) {
        onPermissionDenied(false);
    }

    public void onPermissionDenied(boolean canAskAgain) {
    }
}
