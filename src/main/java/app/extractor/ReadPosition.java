package app.extractor;

/** Position an extractor asks the loader to continue reading from. */
public final class ReadPosition {

    public long position;

    public ReadPosition(long position) {
        this.position = position;
    }
}
