// Stand-in for an obfuscated vendor SDK's start call (h.n.a.n_2.a(Context)). The vendor's service is
// not rebuilt: it does nothing.
package h.n.a;

import android.content.Context;

public final class n_2 {

    private n_2() {
    }

    public static void a(Context c) {
    }
}
