// Stand-in for the media library's HttpDataSource.InvalidContentTypeException (the library name was shortened).
package o0;

/** The server answered with a content type that is not accepted; raised while opening. */
public class w_2 extends v_2 {
    public w_2() {
        // Holds no content type, unlike the library.
        super(null, 1);
    }
}
