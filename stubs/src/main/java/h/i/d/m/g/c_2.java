// Stand-in for the HMS ML barcode scanner options (obfuscated h.i.d.m.g.c_2), with their builder.
package h.i.d.m.g;

public class c_2 {

    public static class b {
        public c_2 a() {
            return new c_2();
        }
    }
}
