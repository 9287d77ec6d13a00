// Stand-in for AndroidX fragment's transition effect (the library name was shortened): o tells
// whether the transaction is a pop.
package androidx.fragment.app;

public class n_2 {
    public boolean o;

    public n_2(boolean o) {
        this.o = o;
    }
}
