// Stand-in for the AppGallery Connect core SDK's service loader (obfuscated h.i.a.d.d.a, not
// served): lists the services registered with the SDK; with no SDK present there are none.
package h.i.a.d.d;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    public a(Context context) {
    }

    public List<Object> b() {
        return new ArrayList<>();
    }
}
