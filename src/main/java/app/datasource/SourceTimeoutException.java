/*
 * Wraps the SocketTimeoutException a DataSource read hit, keeping it as the cause.
 */
package app.datasource;

/** Thrown when a source did not answer in time. */
public class SourceTimeoutException extends SourceException {

    public SourceTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
