/*
 * Error answer from a source; it carries a message only, with no cause attached.
 */
package app.datasource;

/** Thrown when a source answered with an error. */
public class SourceResponseException extends SourceException {

    public SourceResponseException(String message) {
        super(message);
    }
}
