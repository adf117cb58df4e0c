// Stand-in for the AppGallery Connect core SDK's instance base class (obfuscated h.i.a.a, not
// served): a context holder with a service lookup by type.
package h.i.a;

import android.content.Context;

public abstract class a {
    /** The service bound to the type, or null. */
    public abstract <T> T c(Class<? super T> type);

    /** The context the instance was made with. */
    public abstract Context a();
}
