// Stand-in for a hash step outlined by the code shrinker (the library name was shortened).
package f;

public final class d_2 {
    /**
     * (start + hash of s) * multiplier, a null s hashing to 0. With start and multiplier 31 it is
     * the usual 31 * (31 * 1 + s.hashCode()) of a hashCode that begins at 1.
     */
    public static int g(String s, int start, int multiplier) {
        return (start + (s == null ? 0 : s.hashCode())) * multiplier;
    }
}
