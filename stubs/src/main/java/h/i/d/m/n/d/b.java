// Stand-in for the HMS ML translator options (obfuscated h.i.d.m.n.d.b), with their builder.
package h.i.d.m.n.d;

public class b {

    public static class b_2 {
        public b b() {
            return new b();
        }
    }
}
