/*
 * Finds emoji font providers by asking the package manager for content providers that answer the
 * load-emoji-font action, and builds the config for the first provider that comes from a system
 * app.
 */
package app.fonts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import app.emoji.EmojiConfig;
import app.emoji.FontMetadataLoader;

/** Makes the emoji config from the device's emoji font provider. */
public final class EmojiConfigFactory {
    /** The config for the first system font provider that serves emoji fonts; null when there is none. */
    public static EmojiConfig create(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            // Entries without provider or application info are skipped, and only apps with
            // FLAG_SYSTEM set count. The order is the package manager's, so the first match wins.
            if (info.providerInfo != null && info.providerInfo.applicationInfo != null
                    && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new EmojiConfig(new FontMetadataLoader(context, info.providerInfo.authority));
            }
        }
        return null;
    }
}
