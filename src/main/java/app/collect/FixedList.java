/*
 * A final ArrayItemList subtype; copyOf clones the array of any other list, so later writes to
 * that array never reach the copy.
 */
package app.collect;

/** An unchangeable list. */
public final class FixedList extends ArrayItemList {

    private FixedList(Object[] items) {
        super(items);
    }

    /** A FixedList holding the items of list; list itself when it already is one. */
    public static FixedList copyOf(ArrayItemList list) {
        return list instanceof FixedList ? (FixedList) list : new FixedList(list.items.clone());
    }
}
