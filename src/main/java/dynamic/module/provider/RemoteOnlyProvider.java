/*
 * Returns a module context loaded through ModuleLoader only when a remote version above zero is
 * reported. Otherwise, or when loading throws, it returns null and does not fall back to the given
 * local context.
 */
package dynamic.module.provider;

import android.content.Context;

import sdk.ml.kit.shared.core.log.SafeLog;
import dynamic.feature.ModuleLoader;

/**
 * To use remote context only.
 */
public class RemoteOnlyProvider extends BaseProvider {

    public static final String TAG = "f";

    @Override
    public Context getDynamicContext(Context ctx, String moduleName) {

        int remoteVersion = getRemoteVersion(ctx, moduleName);
        if (remoteVersion <= 0) {
            return null;
        }

        try {
            return ModuleLoader.load(ctx, ModuleLoader.DEFAULT_POLICY, moduleName).getModuleContext();
        } catch (Exception e) {
            SafeLog.infoMessage(TAG, "getDynamicContext Exception e: " + e);
        }
        return null;
    }
}
