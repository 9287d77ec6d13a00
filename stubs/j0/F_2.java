// Stand-in for the media library's MimeTypes (the library name was shortened).
package j0;

import java.util.Locale;

public final class F_2 {
    /**
     * normalizeMimeType: lower-cases a MIME type and maps the non-standard spellings of a few
     * audio types to their standard form; null stays null.
     */
    public static String l(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        mimeType = mimeType.toLowerCase(Locale.US);
        switch (mimeType) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return mimeType;
        }
    }
}
