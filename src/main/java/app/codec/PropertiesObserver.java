package app.codec;

/** Decides whether codec properties are acceptable. */
public interface h_2 {
    boolean t(q_2 properties);
}
