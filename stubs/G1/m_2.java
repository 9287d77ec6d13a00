// Stand-in for the media library's metrics ErrorInfo, in a class the code shrinker merged with others
// (the library name was shortened): the third constructor argument tells the merged kinds apart.
package G1;

/** A playback error as the metrics report it: an error code and a sub-code. */
public final class m_2 {
    /** Error code (PlaybackErrorEvent.ERROR_*). */
    public final int b;
    /** Sub-code: a detail such as an HTTP status or a platform error code, 0 when none. */
    public final int c;

    public m_2(int errorCode, int subErrorCode, int kind) {
        this.b = errorCode;
        this.c = subErrorCode;
    }
}
