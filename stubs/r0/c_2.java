// Stand-in for the media library's DefaultAnalyticsCollector (the library name was shortened).
package r0;

import android.util.SparseArray;

/** Collects player events for the analytics listeners. */
public final class c_2 {
    /** The event time of the latest event of each event key. */
    public final SparseArray<a_2> u = new SparseArray<>();
}
