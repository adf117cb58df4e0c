// Stand-in for the HMS ML translator (obfuscated h.i.d.m.n.d.a), an engine that can't be had here: it is
// bound to the app context and its options, and does no work.
package h.i.d.m.n.d;

import vision.camera.AppContext;

public class a {
    public final AppContext context;
    public final b options;

    private a(AppContext context, b options) {
        this.context = context;
        this.options = options;
    }

    public static a n(AppContext context, b options) {
        return new a(context, options);
    }
}
