// Stand-in for Google's User Messaging Platform (UMP) request parameters (obfuscated h1.c), written for this
// project; a_2 is its builder.
package h1;

public final class c {
    private c() {}

    public static final class a_2 {
        public c a() {
            return new c();
        }
    }
}
