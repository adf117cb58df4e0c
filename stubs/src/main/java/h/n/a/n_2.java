// Stand-in for an obfuscated vendor SDK's start call (h.n.a.n_2.a(Context)); it records that it ran.
package h.n.a;

import android.content.Context;

public final class n_2 {
    public static Context context;

    private n_2() {
    }

    public static void a(Context c) {
        context = c.getApplicationContext();
    }
}
