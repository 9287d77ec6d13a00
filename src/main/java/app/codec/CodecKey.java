package app.codec;

import android.text.TextUtils;

/**
 * Key made of a codec string and secure and tunneled flags.
 */
public final class CodecKey {
    public final String codecName;
    public final boolean secure;
    public final boolean tunneled;
    public CodecKey(String codecName, boolean secure, boolean tunneled) {
        this.codecName = codecName;
        this.secure = secure;
        this.tunneled = tunneled;
    }
    @Override
    public boolean equals(Object obj2) {
        // hashCode must stay consistent with this check: both use only codecName, secure and
        // tunneled.
        if (this == obj2) { // comparing it with itself
            return true;
        }
        if (obj2 == null) {
            return false;
        }
        // If both objects don't belong to the same class
        if (obj2.getClass() != CodecKey.class) {
            return false;
        }
        CodecKey other = (CodecKey) obj2; // type cast the object
        // TextUtils.equals treats two null names as equal.
        return TextUtils.equals(this.codecName, other.codecName) &&
                secure == other.secure &&
                tunneled == other.tunneled;
    }
    @Override
    public int hashCode() {
        int prime = 31;
        int result = f.d_2.g(this.codecName, prime, prime);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * (result + (secure ? 1231 : 1237));
        result = result + (tunneled ? 1231 : 1237);
        // Return the hashed result
        return result;
    }
}
