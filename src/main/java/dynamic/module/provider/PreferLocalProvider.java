package dynamic.module.provider;

import android.content.Context;

import sdk.ml.kit.shared.core.log.SafeLog;
import dynamic.feature.ModuleLoader;

/**
 * To use local context when it is at least as new as the remote one; otherwise remote context,
 * falling back to local context when remote one is not available.
 */
public class PreferLocalProvider extends BaseProvider {

    public static final String TAG = "d";

    @Override
    public Context getDynamicContext(Context ctx, String moduleName) {

        int localVersion = getLocalVersion(ctx, moduleName);
        int remoteVersion = getRemoteVersion(ctx, moduleName);

        // Ties go to local: local 5 and remote 5 returns ctx. A remote of -1 from a failed query
        // also picks local.
        if (localVersion > 0 && localVersion >= remoteVersion) {
            return ctx;
        } else if (remoteVersion > 0 && remoteVersion > localVersion) {
            try {
                return ModuleLoader.load(ctx, ModuleLoader.DEFAULT_POLICY, moduleName).getModuleContext();
            } catch (Exception e) {
                SafeLog.infoMessage(TAG, "getDynamicContext Exception e: " + e);
            }
        }
        // Reached when the remote load failed or neither module exists. Local is used only if its
        // version is above zero.
        return localVersion > 0 ? ctx : null;
    }
}
