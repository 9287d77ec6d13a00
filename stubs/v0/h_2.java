// Stand-in for the media library's UnsupportedDrmException (the library name was shortened).
package v0;

/** The DRM scheme is not supported. */
public class h_2 extends Exception {
}
