// Stands for kotlin.collections.ArraysKt (the library name was shortened).
package W3;

import java.util.List;

public final class l_2 {
    /** asList(array). */
    public static <T> List<T> N(T[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }
}
