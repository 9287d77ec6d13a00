/*
 * Failure of a closed source, thrown by DataSource.read once close has set its flag.
 */
package app.datasource;

/** Thrown when read on a closed source. */
public class SourceClosedException extends SourceException {

    public SourceClosedException(String message) {
        super(message);
    }
}
