// Stands for kotlin.coroutines.intrinsics.CoroutineSingletons (the library name was shortened).
package Z3;

public enum a_2 {
    COROUTINE_SUSPENDED
}
