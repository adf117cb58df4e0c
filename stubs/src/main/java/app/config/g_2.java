// Stand-in for an obfuscated vendor SDK singleton (app.config.g_2.f): j() prepares it, m() starts it
// with the app key. The vendor's service is not rebuilt: both do nothing.
package app.config;

import android.content.Context;

public final class g_2 {
    public static final g_2 f = new g_2();

    private g_2() {
    }

    public void j() {
    }

    public void m(Context context, String key) {
    }
}
