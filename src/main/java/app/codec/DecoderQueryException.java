/*
 * Wraps the RuntimeException thrown while listing decoders, under a fixed message, so callers
 * handle one checked type.
 */
package app.codec;

/** Thrown when the device's decoders cannot be queried. */
public final class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
