// Stand-in for the media library's HttpDataSource.InvalidResponseCodeException (the library name was shortened).
package o0;

/** The server answered with a response code outside 2xx; raised while opening. */
public class x_2 extends v_2 {
    /** The HTTP response code. */
    public final int t;

    public x_2(int responseCode) {
        // Holds no message, headers or body, unlike the library.
        super(null, 1);
        this.t = responseCode;
    }
}
