// Stand-in for the media library's Format.Builder (the library name was shortened).
package j0;

/** Builds an o_2. Fields are set directly; the defaults are "unset" (null, -1). */
public final class n_2 {
    /** Sample MIME type. */
    public String l;
    /** Width in pixels, -1 when unset. */
    public int s = -1;
    /** Height in pixels, -1 when unset. */
    public int t = -1;
    /** DRM init data, or null. */
    public l_2 q;
}
