// Stand-in for the media library's DefaultDrmSessionManager.MissingSchemeDataException (the library name
// was shortened).
package v0;

/** The media carries no data for the DRM scheme in use. */
public class a_2 extends Exception {
}
