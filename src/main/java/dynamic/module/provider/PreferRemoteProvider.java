package dynamic.module.provider;

import android.content.Context;

import sdk.ml.kit.shared.core.log.SafeLog;
import dynamic.feature.ModuleLoader;

/**
 * To use remote context unless local one is newer, and local context when remote one is not available.
 */
public class PreferRemoteProvider extends BaseProvider {

    public static final String TAG = "e";

    @Override
    public Context getDynamicContext(Context ctx, String moduleName) {

        int localVersion = getLocalVersion(ctx, moduleName);
        int remoteVersion = getRemoteVersion(ctx, moduleName);

        // Local wins only when strictly newer: local 5 and remote 5 loads the remote module.
        if (localVersion > 0 && localVersion > remoteVersion) {
            return ctx;
        }

        // Also attempted when the remote version is 0 or -1; any failure falls through to the
        // local check.
        try {
            return ModuleLoader.load(ctx, ModuleLoader.DEFAULT_POLICY, moduleName).getModuleContext();
        } catch (Exception e) {
            SafeLog.infoMessage(TAG, "getDynamicContext Exception e: " + e);
        }
        return localVersion > 0 ? ctx : null;
    }
}
