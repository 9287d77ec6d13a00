/*
 * Extends IOException, so parse failures travel the same throws paths as read failures.
 */
package app.media;

import java.io.IOException;

/** Loaded bytes could not be parsed as media. */
public class MediaParseException extends IOException {

    public MediaParseException(String message) {
        super(message);
    }
}
