package app.datasource;

/** Thrown when a source answered with an error. */
public class SourceResponseException extends SourceException {

    public SourceResponseException(String message) {
        super(message);
    }

    public SourceResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
