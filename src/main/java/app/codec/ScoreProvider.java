package app.codec;

/** Scores a DecoderInfo; higher scores rank first. */
public interface ScoreProvider {
    int getScore(Object info);
}
