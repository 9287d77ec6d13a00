package app.codec;


/**
 * Checks whether the given properties are accepted.
 */
public abstract class CodecMatcher {
    public static boolean isAcceptable(PropertiesObserver observer, CodecProperties properties) {
        // Delegates entirely to the observer's accepts method; no other check is made.
        return observer.accepts(properties);
    }
}
