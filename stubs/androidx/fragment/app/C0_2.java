// Stand-in for AndroidX fragment's state manager (the library name was shortened): it holds its
// fragment.
package androidx.fragment.app;

public class C0_2 {
    public final G_2 c;

    public C0_2(G_2 c) {
        this.c = c;
    }
}
