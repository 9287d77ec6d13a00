// Stand-in for the media library's MediaLoadData (the library name was shortened).
package D0;

/** What a load carries: the track type and, for a track, its format and selection reason. */
public final class g_2 {
    /** Track type: 0 default, 1 audio, 2 video, 3 text. */
    public final int r;
    /** Why the track was selected (0 unknown, 1 initial, 2 manual, 3 adaptive). */
    public final int s;
    /** The track's format, or null. */
    public final j0.o_2 v;

    public g_2(int trackType, j0.o_2 trackFormat, int trackSelectionReason) {
        this.r = trackType;
        this.v = trackFormat;
        this.s = trackSelectionReason;
    }
}
