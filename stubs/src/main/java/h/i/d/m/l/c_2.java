// Stand-in for the HMS ML language identifier options (obfuscated h.i.d.m.l.c_2), with their builder.
package h.i.d.m.l;

public class c_2 {

    public static class b {
        public c_2 a() {
            return new c_2();
        }
    }
}
