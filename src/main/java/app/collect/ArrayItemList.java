/*
 * Read-only indexed view over an array; AbstractList builds iteration, equals and the other list
 * methods from get and size.
 */
package app.collect;

import java.util.AbstractList;

/** A list over an array of items, as ListBuilder builds it. */
public class ArrayItemList extends AbstractList<Object> {

    final Object[] items;

    /**
     * Keeps the array it is given rather than a copy, so anyone holding that array sees the same
     * items.
     */
    ArrayItemList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= items.length) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + items.length);
        }
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
