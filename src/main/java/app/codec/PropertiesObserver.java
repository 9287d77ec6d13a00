package app.codec;

/** Decides whether codec properties are acceptable. */
public interface PropertiesObserver {
    boolean accepts(CodecProperties properties);
}
