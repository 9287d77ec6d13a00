// Stand-in for the media library's audio-release listener (the library name was shortened).
package audio;

import events.ResourceHandle;

/** Told, on the handler's thread, that the audio track of handle has been released. */
public interface CancelableCallback {

    void onReleased(ResourceHandle handle);
}
