// Stands for kotlin.collections.CollectionsKt.listOf under a readable name.
package model;

import java.util.List;

public final class WorkRequestUtils {
    public static List<operation.WorkRequest> toList(operation.WorkRequest request) {
        return kotlin.collections.CollectionsKt.listOf(request);
    }
}
