// Stand-in for the media library's TrackGroup (the library name was shortened).
package j0;

/** A group of tracks that carry the same content in different formats. */
public final class U_2 {
    /** Number of tracks. */
    public final int a;
    /** Track type (1 audio, 2 video, 3 text, 4 image, -1 unknown), from the first format's MIME type. */
    public final int c;
    /** The tracks' formats. */
    public final o_2[] d;

    public U_2(o_2... formats) {
        this.a = formats.length;
        this.d = formats;
        this.c = formats.length == 0 ? -1 : trackType(formats[0].m);
    }

    private static int trackType(String mimeType) {
        String top = mimeType == null ? "" : mimeType.substring(0, Math.max(0, mimeType.indexOf('/')));
        switch (top) {
            case "audio":
                return 1;
            case "video":
                return 2;
            case "text":
                return 3;
            case "image":
                return 4;
            default:
                return -1;
        }
    }
}
