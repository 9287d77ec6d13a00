// Stand-in for the media library's track selector VideoTrackInfo (the library name was shortened).
package J0;

/** One video track as a candidate for selection. */
public final class r_2 {
    public final int formatSupport;
    public final int mixedMimeTypeAdaptationSupport;
    /** Whether the track fits the viewport's pixel limit. */
    public final boolean isSuitableForViewport;

    public r_2(int rendererIndex, j0.U_2 trackGroup, int trackIndex, l_2 parameters,
            int formatSupport, int mixedMimeTypeAdaptationSupport, boolean isSuitableForViewport) {
        this.formatSupport = formatSupport;
        this.mixedMimeTypeAdaptationSupport = mixedMimeTypeAdaptationSupport;
        this.isSuitableForViewport = isSuitableForViewport;
    }
}
