// Stands for kotlin.collections.CollectionsKt under a readable name.
package collections;

import java.util.List;

public final class ListUtils {
    public static <T> T firstOrNull(List<T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }
}
