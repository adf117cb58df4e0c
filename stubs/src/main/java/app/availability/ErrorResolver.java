// Stand-in for the HMS availability checker: the HMS Core package at the required version gives 0,
// an absent or older one gives 2 (resolvable by installing it). Resolving starts the kit's
// ResolutionActivity with the HMS Core install as its extra, then reports the code found again.
package app.availability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ErrorResolver {
    private final int minVersion;

    public interface ConnectionListener {
        void onResult(int resultCode);
    }

    public ErrorResolver(int minVersion) {
        this.minVersion = minVersion;
    }

    public int checkAvailability(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.huawei.hwid", 0).versionCode >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
    }

    public boolean isUserResolvable(int code) {
        return code == 2;
    }

    public void resolve(Activity activity, ConnectionListener listener) {
        Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huawei.hwid"));
        activity.startActivity(new Intent().setClassName(activity, "app.module.ui.ResolutionActivity")
                .putExtra("module_download_activity", install));
        listener.onResult(checkAvailability(activity));
    }
}
