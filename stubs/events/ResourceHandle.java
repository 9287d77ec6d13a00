// Stand-in for the media library's handle of a released audio resource (the library name was shortened).
package events;

/** Handed back to a CancelableCallback once the audio track it belongs to is released. */
public class ResourceHandle {
}
