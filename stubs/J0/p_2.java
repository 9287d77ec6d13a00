// Stand-in for the media library's track selector TrackInfo.Factory (the library name was shortened).
package J0;

/** Makes the track infos of one track group for one renderer. */
public interface p_2 {
    /** create(rendererIndex, trackGroup, formatSupport per track). */
    z3.V c(int rendererIndex, j0.U_2 trackGroup, int[] formatSupport);
}
