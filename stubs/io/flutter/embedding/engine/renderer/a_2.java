// Stand-in for a framework call outlined by the code shrinker into a Flutter class (the name was
// shortened).
package io.flutter.embedding.engine.renderer;

public final class a_2 {
    /** An outlined call whose result nobody reads. */
    public static void z() {}
}
