package app.emoji;

import android.content.ContentProviderClient;
import android.content.Context;
import java.util.concurrent.Executor;

/** Loads the emoji font metadata from a font provider, on the executor it is given. */
public class FontMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final String authority;

    public FontMetadataLoader(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /** Reaches the provider on the executor; the callback hears its authority, or the failure. */
    public void load(ExecutorLoadCallback callback) {
        Executor target;
        synchronized (lock) {
            target = executor;
        }
        target.execute(() -> {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
            if (client == null) {
                callback.onFailed(new IllegalStateException("Font provider " + authority + " not reachable"));
                return;
            }
            client.close();
            callback.onLoaded(authority);
        });
    }
}
