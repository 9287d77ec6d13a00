// Stand-in for the media library's Tracks.Group (the library name was shortened).
package j0;

/** A track group as the player sees it, with which of its tracks are selected. */
public final class Z_2 {
    /** Number of tracks. */
    public final int a;
    /** The media track group. */
    public final U_2 b;
    /** Whether each track is selected. */
    public final boolean[] e;

    public Z_2(U_2 group, boolean[] trackSelected) {
        this.a = group.a;
        this.b = group;
        this.e = trackSelected;
    }

    /** Whether any track of this group is selected. */
    public boolean isSelected() {
        for (boolean selected : e) {
            if (selected) {
                return true;
            }
        }
        return false;
    }
}
