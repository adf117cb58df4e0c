// Stand-in for the AppGallery Connect core SDK's service repository (obfuscated h.i.a.d.d.b, not
// served): finds the first listed service of the asked type.
package h.i.a.d.d;

import java.util.List;

public class b {
    private final List<Object> services;

    public b(List<Object> services) {
        this.services = services;
    }

    @SuppressWarnings("unchecked")
    public <T> T b(h.i.a.a instance, Class<? super T> type) {
        for (Object service : services) {
            if (type.isInstance(service)) {
                return (T) service;
            }
        }
        return null;
    }
}
