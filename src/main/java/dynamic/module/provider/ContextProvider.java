package dynamic.module.provider;

import android.content.Context;

/**
 * Determine to use local context, remote context, or remote context first and then local context.
 *
 *
 */
public interface ContextProvider {

    /**
     * Null means no usable context. Passing mainContext back stands for the local module.
     */
    Context getContext(Context mainContext, String moduleName);

}
