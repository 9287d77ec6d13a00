/*
 * Static bridge from Java to Kotlin's FilesKt.forEachLine, so Java code can feed a file to a
 * LineHandler.
 */
package app.fileio;

import app.lines.LineHandler;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/** Kotlin's File.forEachLine for a LineHandler. */
public final class FileLines {

    /** Hands each line of file, read as UTF-8, to handler in order. */
    public static void forEachLine(File file, LineHandler handler) {
        // The Kotlin function reads the file line by line and closes it once the lines are done.
        FilesKt.forEachLine(file, Charsets.UTF_8, handler);
    }
}
