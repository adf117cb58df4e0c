/*
 * Returns the given main context unchanged and ignores the module name.
 */
package dynamic.module.provider;

import android.content.Context;

/**
 * To use local context.
 *
 */
public class LocalProvider extends BaseProvider {

    @Override
    public Context getDynamicContext(Context ctx, String moduleName) {
        return ctx;
    }
}
