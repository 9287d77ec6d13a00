// Stand-in for the media library's track selector Parameters (the library name was shortened).
package J0;

/** Track selection parameters: the viewport the video is shown in. */
public final class l_2 {
    /** Viewport width, Integer.MAX_VALUE when not set. */
    public final int e;
    /** Viewport height, Integer.MAX_VALUE when not set. */
    public final int f_3;
    /** Whether the viewport may turn to match a video's orientation. */
    public final boolean g;

    public l_2(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
        this.e = viewportWidth;
        this.f_3 = viewportHeight;
        this.g = viewportOrientationMayChange;
    }
}
