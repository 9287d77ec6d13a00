// Stand-in for the media library's track selector TextTrackInfo (the library name was shortened).
package J0;

/** One text track as a candidate for selection. */
public final class o_2 {
    public final j0.o_2 format;
    public final int formatSupport;
    /** Language of the selected audio track, or null. */
    public final String selectedAudioLanguage;

    /**
     * Parameters are ignored here; the library's TextTrackInfo scores the track from them.
     */
    public o_2(int rendererIndex, j0.U_2 trackGroup, int trackIndex, l_2 parameters,
            int formatSupport, String selectedAudioLanguage) {
        this.format = trackGroup.d[trackIndex];
        this.formatSupport = formatSupport;
        this.selectedAudioLanguage = selectedAudioLanguage;
    }
}
