// Stand-in for the media library's Format (the library name was shortened).
package j0;

/** A media format. -1 marks an unset value. */
public final class o_2 {
    /** Sample MIME type, or null. */
    public final String m;
    /** Width in pixels, -1 when unset. */
    public final int s;
    /** Height in pixels, -1 when unset. */
    public final int t;
    /** DRM init data, or null. */
    public final l_2 q;

    public o_2(n_2 builder) {
        this.m = builder.l;
        this.s = builder.s;
        this.t = builder.t;
        this.q = builder.q;
    }

    /** Pixel count, width * height, or -1 when either is unset. */
    public int b() {
        return s == -1 || t == -1 ? -1 : s * t;
    }

    @Override
    public String toString() {
        // Shorter than the library's toString, which adds id, codecs, bitrate and more.
        return "Format(" + m + ", [" + s + ", " + t + "])";
    }
}
