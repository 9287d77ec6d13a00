/*
 * Static helpers: closing a DataSource quietly, and rounding up to a power of two.
 */
package app.io;

import app.evrovia.DataSource;

import java.io.IOException;

public final class IoUtils {

    /** Closes the source, ignoring a failure to close. */
    public static void closeQuietly(DataSource dataSource) {
        try {
            dataSource.close();
        } catch (IOException ignored) {
        }
    }

    /** Rounds value up to the next power of two (a value of 1 or less gives 1). */
    public static int roundUp(int value) {
        // 5 gives highestOneBit(4) << 1 = 8, and 8 also gives 8. For values above 2^30 the shift
        // overflows to Integer.MIN_VALUE.
        return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }
}
