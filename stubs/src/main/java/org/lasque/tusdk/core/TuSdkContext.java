// Stand-in for TuSDK's context holder (TuSDK is not served): resolves resources by name in the
// app's package, from the context that the stand-in's camera check hands it.
package org.lasque.tusdk.core;

import android.content.Context;

public final class TuSdkContext {
    private static Context context;

    private TuSdkContext() {
    }

    public static void ins(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The layout's id, or 0 when there is none under that name. */
    public static int getLayoutResId(String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
