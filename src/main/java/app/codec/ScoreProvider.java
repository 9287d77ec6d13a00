package app.codec;

/** Scores a decoder info (a k_2); higher scores rank first. */
public interface y_2 {
    int d(Object info);
}
