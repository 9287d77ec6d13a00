// Stands for kotlin.io.FilesKt (the library name was shortened).
package f4;

import java.io.File;

public final class i {
    /** readText(file). */
    public static String F(File file) {
        return kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
    }
}
