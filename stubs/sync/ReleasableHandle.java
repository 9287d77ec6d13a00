// Stand-in for the media library's one-shot release signal (the library name was shortened).
package sync;

/** Opened once by release(). */
public class ReleasableHandle {

    private boolean released;

    public synchronized void release() {
        released = true;
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
