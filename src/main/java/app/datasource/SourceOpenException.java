/*
 * Open failure that carries only a message, with no cause.
 */
package app.datasource;

/** Thrown when a source could not be opened. */
public class SourceOpenException extends SourceException {

    public SourceOpenException(String message) {
        super(message);
    }
}
