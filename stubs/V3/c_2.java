// Stands for kotlin.Pair (the library name was shortened); Pair is final, so it is held.
package V3;

public final class c_2 {
    public final kotlin.Pair<String, Object> pair;

    public c_2(String first, Object second) {
        this.pair = new kotlin.Pair<>(first, second);
    }
}
