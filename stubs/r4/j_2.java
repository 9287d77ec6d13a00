// Stands for kotlin.text.StringsKt (the library name was shortened).
package r4;

public final class j_2 {
    /** trim(text). */
    public static CharSequence b0(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }
}
