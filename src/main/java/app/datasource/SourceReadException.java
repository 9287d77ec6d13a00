/*
 * Wraps an IOException from a DataSource stream read, other than a timeout.
 */
package app.datasource;

/** Thrown when a read from a source failed. */
public class SourceReadException extends SourceException {

    public SourceReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
