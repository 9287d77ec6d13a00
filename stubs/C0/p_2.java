// Stand-in for the media library's metrics PendingFormatUpdate (the library name was shortened).
package C0;

/** A track format change waiting to be reported for a playback session. */
public final class p_2 {
    /** The new format. */
    public final j0.o_2 s;
    /** Why it was selected (0 unknown, 1 initial, 2 manual, 3 adaptive). */
    public final int r;
    /** The playback session it belongs to. */
    public final String t;

    public p_2(j0.o_2 format, int selectionReason, String sessionId) {
        this.s = format;
        this.r = selectionReason;
        this.t = sessionId;
    }
}
