/*
 * Shared base for context providers: getContext forwards to the subclass's getDynamicContext, and
 * the version helpers wrap ModuleLoader so subclasses can compare local and remote versions. Any
 * failure reading the remote version is logged and reported as -1, which a test for values above
 * zero treats as absent.
 */
package dynamic.module.provider;

import android.content.Context;

import sdk.ml.kit.shared.core.log.SafeLog;
import dynamic.feature.ModuleLoader;

public abstract class BaseProvider implements ContextProvider {

    public static final String TAG = "a";

    @Override
    public Context getContext(Context ctx, String moduleName) {
        return getDynamicContext(ctx, moduleName);
    }

    public abstract Context getDynamicContext(Context ctx, String moduleName);

    public int getLocalVersion(Context ctx, String moduleName) {
        return ModuleLoader.getLocalVersion(ctx, moduleName);
    }

    public int getRemoteVersion(Context ctx, String moduleName) {
        try {
            return ModuleLoader.getRemoteVersion(ctx, moduleName);
        } catch (Exception e) {
            SafeLog.infoMessage(TAG, "getRemoteVersion Exception e: " + e);
        }
        return -1;
    }
}
