package app.codec;

/** Thrown when the device's decoders cannot be queried. */
public final class w_2 extends Exception {
    public w_2(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
