/*
 * The comparator subtracts the first argument's score from the second's. For example, scores 1 and
 * 0 give -1, so the higher-scoring info sorts first.
 */
package app.codec;

import java.util.Comparator;


/** Orders decoder infos by descending filter score. */
public final class CodecComparator implements Comparator<Object> {
    public final ScoreProvider filter;
    public CodecComparator(ScoreProvider filter) {
        this.filter = filter;
    }
    @Override
    public final int compare(Object info1, Object info2) {
        int i = filter.getScore(info2);
        int i2 = filter.getScore(info1);
        return i - i2;
    }
}
