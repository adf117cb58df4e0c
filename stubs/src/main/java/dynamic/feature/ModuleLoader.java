// Stand-in for the HMS dynamic-module loader. Remote modules come with HMS Core
// (com.huawei.hwid): when it is absent, loading fails with a bundle whose resolution intent opens
// the kit's ResolutionActivity, which starts the HMS Core install. Local modules are the ones the
// app ships, named in its manifest by meta-data "com.huawei.hms.ml.local.<module>" = version.
package dynamic.feature;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public final class ModuleLoader {
    public static final String HMS_PACKAGE = "com.huawei.hwid";
    public static final int DEFAULT_POLICY = 0;
    private final Context moduleContext;

    private ModuleLoader(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    public static class LoadException extends Exception {
        private final Bundle bundle;

        public LoadException(String message, Bundle bundle) {
            super(message);
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    public static int getLocalVersion(Context context, String moduleName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("com.huawei.hms.ml.local." + moduleName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getRemoteVersion(Context context, String moduleName) throws LoadException {
        return hmsCore(context, moduleName).versionCode;
    }

    public static ModuleLoader load(Context context, int policy, String moduleName) throws LoadException {
        hmsCore(context, moduleName);
        try {
            return new ModuleLoader(context.createPackageContext(HMS_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY));
        } catch (PackageManager.NameNotFoundException e) {
            throw new LoadException("HMS Core can't be loaded: " + e, failure(context, 1));
        }
    }

    private static PackageInfo hmsCore(Context context, String moduleName) throws LoadException {
        try {
            return context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new LoadException("HMS Core is absent, module " + moduleName + " can't be loaded",
                    failure(context, 2));
        }
    }

    private static Bundle failure(Context context, int errcode) {
        Bundle bundle = new Bundle();
        bundle.putInt("errcode", errcode);
        if (errcode == 2) {
            Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HMS_PACKAGE));
            Intent resolution = new Intent().setClassName(context, "app.module.ui.ResolutionActivity")
                    .putExtra("module_download_activity", install);
            bundle.putParcelable("resolution", resolution);
        }
        return bundle;
    }
}
