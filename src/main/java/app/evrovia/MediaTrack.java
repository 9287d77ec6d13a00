/*
 * The format string is stored as given, without any parsing.
 */
package app.evrovia;

/** A track to load; format names its payload format (e.g. "L16/8000"). */
public final class MediaTrack {

    public final String format;

    public MediaTrack(String format) {
        this.format = format;
    }
}
