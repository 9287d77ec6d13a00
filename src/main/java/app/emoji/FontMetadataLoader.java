/*
 * Fetches the emoji font bytes from a content provider authority. load reads the executor under
 * the lock, runs fetchFont on it, and routes the bytes or any Throwable to the callback. fetchFont
 * queries the provider's root uri for a font row, builds the font file's uri from that row, and
 * reads the whole file into a buffer. The executor must be set before load is called.
 */
package app.emoji;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.FontsContract;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/** Loads the emoji font from a font provider, on the executor it is given. */
public class FontMetadataLoader {
    /** What the font provider is asked for. */
    static final String QUERY = "emojicompat-emoji-font";

    /**
     * load reads the executor field while holding this lock.
     */
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final String authority;

    public FontMetadataLoader(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /** Fetches the font on the executor; the callback hears its bytes, or the failure. */
    public void load(ExecutorLoadCallback callback) {
        Executor target;
        synchronized (lock) {
            target = executor;
        }
        // If executor is null, this throws NullPointerException in the caller before any callback
        // runs.
        target.execute(() -> {
            ByteBuffer font;
            try {
                font = fetchFont();
            } catch (Throwable th) {
                // Any Throwable, errors included, becomes onFailed, and the return keeps onLoaded
                // from also running.
                callback.onFailed(th);
                return;
            }
            // This call sits outside the try, so an exception thrown by onLoaded is not reported
            // as a failure.
            callback.onLoaded(font);
        });
    }

    /**
     * Asks the provider for the font as the font provider contract has it (a row with the font's
     * file id, or its own id) and reads the font file it names.
     */
    private ByteBuffer fetchFont() throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        Uri fontUri;
        try (Cursor cursor = resolver.query(uri, new String[] {FontsContract.Columns._ID, FontsContract.Columns.FILE_ID},
                "query = ?", new String[] {QUERY}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("No emoji font from " + authority);
            }
            int fileId = cursor.getColumnIndex(FontsContract.Columns.FILE_ID);
            // Without a FILE_ID column, the row's _ID is appended to the root uri. Otherwise a
            // file id of 7 gives the root uri followed by /file/7.
            fontUri = fileId == -1
                    ? ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndexOrThrow(FontsContract.Columns._ID)))
                    : ContentUris.withAppendedId(uri.buildUpon().appendPath("file").build(), cursor.getLong(fileId));
        }
        try (InputStream in = resolver.openInputStream(fontUri)) {
            // The buffer wraps the whole file, with position 0 and limit equal to the file's
            // length.
            return ByteBuffer.wrap(in.readAllBytes());
        }
    }
}
