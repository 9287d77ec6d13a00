// Stands for kotlin.collections.MapsKt (the library name was shortened).
package W3;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class w_2 {
    /** mapOf(pairs). */
    public static Map F(V3.c_2... pairs) {
        return MapsKt.mapOf(unwrap(pairs));
    }

    /** mutableMapOf(pairs). */
    public static Map G(V3.c_2... pairs) {
        return MapsKt.mutableMapOf(unwrap(pairs));
    }

    private static Pair[] unwrap(V3.c_2[] pairs) {
        Pair[] out = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            out[i] = pairs[i].pair;
        }
        return out;
    }
}
