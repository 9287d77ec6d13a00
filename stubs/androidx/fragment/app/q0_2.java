// Stand-in for AndroidX fragment's transition holder (the library name was shortened).
package androidx.fragment.app;

public final class q0_2 {
    public static final v0_2 a = new v0_2();
}
