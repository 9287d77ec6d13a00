/*
 * Base of the data-source failures; it extends IOException, so it can be thrown through I/O method
 * signatures.
 */
package app.datasource;

import java.io.IOException;

/** A data source failed. */
public class SourceException extends IOException {

    public SourceException(String message) {
        super(message);
    }

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
