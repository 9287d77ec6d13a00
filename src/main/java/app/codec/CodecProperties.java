package app.codec;

/** Codec properties a PropertiesObserver judges. */
public interface CodecProperties {
}
