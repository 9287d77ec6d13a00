/*
 * ExtractorWrapper.read takes one of these as its second argument.
 */
package app.extractor;

/** Position an extractor asks the loader to continue reading from. */
public final class ReadPosition {

    public ReadPosition(long position) {}
}
