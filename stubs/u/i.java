// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver (the library name was
// shortened).
package u;

/**
 * Declares no throws Exception, unlike Resolver.
 */
public interface i {
    /** attachCompleter(completer): ties the completer to the work and returns a tag. */
    Object a(h_2 completer);
}
