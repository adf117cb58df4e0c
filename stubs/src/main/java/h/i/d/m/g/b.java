// Stand-in for the HMS ML barcode scanner (obfuscated h.i.d.m.g.b), an engine that can't be had here: it is
// bound to the app context and its options, and does no work.
package h.i.d.m.g;

import vision.camera.AppContext;

public class b {
    public final AppContext context;
    public final c_2 options;

    private b(AppContext context, c_2 options) {
        this.context = context;
        this.options = options;
    }

    public static b x(AppContext context, c_2 options) {
        return new b(context, options);
    }
}
