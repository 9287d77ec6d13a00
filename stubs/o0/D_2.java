// Stand-in for the media library's UdpDataSource.UdpDataSourceException (the library name was shortened).
package o0;

import java.io.IOException;

/** A UDP data source failure. */
public class D_2 extends IOException {
}
