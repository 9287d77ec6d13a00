// Stand-in for the media library's ParserException (the library name was shortened): malformed
// container or manifest data.
package j0;

import java.io.IOException;

/**
 * Lacks the library's contentIsMalformed and dataType.
 */
public class G_2 extends IOException {
}
