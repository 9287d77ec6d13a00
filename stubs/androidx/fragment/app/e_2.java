// Stand-in for AndroidX fragment's special effect (the library name was shortened): it reaches the
// listener of its operation, which is told when the effect has ended.
package androidx.fragment.app;

public class e_2 {
    /** Hears that an effect has completed. */
    public interface Listener {
        void c(e_2 effect);
    }

    /** The operation the effect belongs to. */
    public static class Operation {
        public final Listener a;

        public Operation(Listener a) {
            this.a = a;
        }
    }

    public final Operation c;

    public e_2(Operation c) {
        this.c = c;
    }
}
