// Stand-in for the media library's DrmSession.DrmSessionException (the library name was shortened).
package v0;

import java.io.IOException;

/** A DRM session failed; the cause tells why. */
public class b_2 extends IOException {
    public b_2(Throwable cause) {
        super(cause);
    }
}
