/*
 * ExtractorWrapper calls this once for each parsed packet, tagged with its track id.
 */
package app.common;

import app.evrovia.RtpPacket;

/** Receives each packet a track's extractor reads. */
public interface LoadCallback {

    void onPacket(int trackId, RtpPacket packet);
}
