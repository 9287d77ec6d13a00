// Stand-in for the media library's FileDataSource.FileDataSourceException (the library name was shortened).
package o0;

import java.io.IOException;

/** A file data source failure; the cause tells why (e.g. FileNotFoundException). */
public class s_2 extends IOException {
}
