package app.codec;

import app.codec.h_2;
import app.codec.q_2;

/**
 * Checks whether the given properties are accepted.
 */
public abstract class CodecMatcher {
    public static boolean isAcceptable(h_2 observer, q_2 properties) {
        // Delegates entirely to the observer's t method; no other check is made.
        return observer.t(properties);
    }
}
