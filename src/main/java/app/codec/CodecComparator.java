package app.codec;

import java.util.Comparator;

import app.codec.y_2;

/** Orders decoder infos by descending filter score. */
public final class CodecComparator implements Comparator<Object> {
    public final y_2 filter;
    public CodecComparator(y_2 filter) {
        this.filter = filter;
    }
    @Override
    public final int compare(Object info1, Object info2) {
        // Subtracting in reverse order ranks higher scores first: scores 1 and 0 give -1, placing
        // info1 first.
        int i = filter.d(info2);
        int i2 = filter.d(info1);
        return i - i2;
    }
}
