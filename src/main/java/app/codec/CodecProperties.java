package app.codec;

/** Codec properties an h_2 judges. */
public interface q_2 {
}
