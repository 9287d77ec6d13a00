// Stands for a shortened library holder: kotlin.ResultKt.throwOnFailure, and the media library's
// cached answer of its software-decoder probe.
package f2;

public final class B_2 {
    /** Cached result of the software-decoder probe; null until it has run. */
    public static Boolean a;

    /** throwOnFailure(result). */
    public static void E(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
