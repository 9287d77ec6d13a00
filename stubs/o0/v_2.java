// Stand-in for the media library's HttpDataSource.HttpDataSourceException (the library name was shortened).
package o0;

import java.io.IOException;

/** An HTTP data source failure. */
public class v_2 extends IOException {
    /** When it happened: 1 open, 2 read, 3 close. */
    public final int s;

    /**
     * Keeps no DataSpec or error code, unlike the library.
     */
    public v_2(Throwable cause, int type) {
        super(cause);
        this.s = type;
    }
}
