/*
 * Contract for per-module loaders: version queries for local and remote copies, context and
 * delegate access with a switch back to local, load-failure details, and release.
 */
package dynamic.module;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

/**
 * Base logic of initial dynamic modules.
 *
 *
 */
public interface DynamicLoader {

    Context getApplicationContext();

    int getRemoteVersion();

    IInterface getDynamicDelegate();

    void setApplicationContext(Context applicationContext);

    int getLocalVersion();

    boolean switchToLocal();

    boolean isLocalExisted();

    boolean isRemoteExisted();

    Bundle getLoadExceptionBundle();

    boolean isDelegateLoaded();

    void release();
}
