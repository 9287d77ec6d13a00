// Stand-in for the media library's DrmInitData (the library name was shortened).
package j0;

import java.util.UUID;

/** DRM initialization data: one entry per DRM scheme. */
public final class l_2 {
    /** Number of scheme entries. */
    public final int t;
    /** The scheme entries. */
    public final SchemeData[] q;

    public l_2(SchemeData... schemeDatas) {
        this.t = schemeDatas.length;
        // Kept in the given order, while the library's DrmInitData sorts them by scheme.
        this.q = schemeDatas;
    }

    /** Stand-in for DrmInitData.SchemeData: the data of one DRM scheme. */
    public static final class SchemeData {
        /** The scheme's UUID. */
        public final UUID r;

        public SchemeData(UUID uuid) {
            this.r = uuid;
        }
    }
}
