// Stand-in for AndroidX fragment's transition implementation (the library name was shortened).
package androidx.fragment.app;

public class v0_2 {
}
