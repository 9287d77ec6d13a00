// Stand-in for the media library's FlagSet (the library name was shortened).
package j0;

import android.util.SparseBooleanArray;

/** A set of int flags (event keys). */
public final class m_2 {
    /** The flags, each stored as true. */
    public final SparseBooleanArray a = new SparseBooleanArray();

    public m_2(int... flags) {
        for (int flag : flags) {
            a.append(flag, true);
        }
    }

    /** The flag at the given index, 0 to size - 1, in ascending order. */
    public int a(int index) {
        return a.keyAt(index);
    }
}
