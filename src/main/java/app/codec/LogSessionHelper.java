package app.codec;

import android.media.metrics.LogSessionId;


/**
 * Copies a log session id, unless it is the "none" id, into a codec configuration's format.
 */
public abstract class LogSessionHelper {
    /**
     * The player's session id is read without a null check, so it must be present.
     */
    public static void setLogSessionId(CodecConfiguration mediaCodecAdapterConfiguration,
                                       r0.j_2 playerId){
        LogSessionId logSessionId = playerId.b.a;
        // The "none" id is skipped, so the format gets the key only for a real session.
        if (!logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE)) {
            mediaCodecAdapterConfiguration.mediaFormat.setString(
                    "log-session-id", logSessionId.getStringId());
        }
    }
}
