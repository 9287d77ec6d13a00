// Stand-in for Guava's ImmutableList.Builder (the library name was shortened).
package z3;

import java.util.ArrayList;

/** Collects items in order and builds a V of them. */
public final class E_2 {
    private final ArrayList<Object> items = new ArrayList<>();

    /** ImmutableList.builder(). */
    public static E_2 j() {
        return new E_2();
    }

    /** add(item). */
    public E_2 a(Object item) {
        // Accepts null, unlike Guava, which throws NullPointerException.
        items.add(item);
        return this;
    }

    /** build(). */
    public V m() {
        return new V(items);
    }
}
