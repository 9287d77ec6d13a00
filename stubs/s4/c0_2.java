// Stands for kotlinx.coroutines.Job (the library name was shortened).
package s4;

public interface c0_2 {
    /** cancel(cause). */
    void b(java.util.concurrent.CancellationException cause);
}
