/*
 * Keeps the Context it is constructed with, exposed as a final field.
 */
package app.emoji;

import android.content.Context;

/** Loads the emoji config for a context. */
public class EmojiConfigLoader {
    public final Context context;

    public EmojiConfigLoader(Context context) {
        this.context = context;
    }
}
