/*
 * Appends items to a growing list and turns them into an ArrayItemList on demand.
 */
package app.collect;

import java.util.ArrayList;

/** Collects items, then builds an ArrayItemList of them in order. */
public final class ListBuilder {

    private final ArrayList<Object> items = new ArrayList<>();

    public ListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ArrayItemList build() {
        // toArray makes a fresh array on each call, so items added after build leave earlier lists
        // unchanged.
        return new ArrayItemList(items.toArray());
    }
}
