// Stand-in for Guava's ImmutableList (the library name was shortened); not generic, as the callers use it.
package z3;

import java.util.AbstractList;
import java.util.List;

/** An unmodifiable list. */
public final class V extends AbstractList<Object> {
    private final Object[] items;
    /** The size. */
    public final int t;

    V(List<Object> items) {
        this.items = items.toArray();
        this.t = this.items.length;
    }

    @Override
    public Object get(int index) {
        // May return null, unlike Guava, whose lists never hold null.
        return items[index];
    }

    @Override
    public int size() {
        return t;
    }
}
