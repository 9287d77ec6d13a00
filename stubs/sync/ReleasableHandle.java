// Stand-in for the media library's one-shot release signal (the library name was shortened).
package sync;

/** Opened once by release(); waiters in block() then go on. */
public class ReleasableHandle {

    private boolean released;

    public synchronized void release() {
        released = true;
        notifyAll();
    }

    public synchronized boolean isReleased() {
        return released;
    }

    /** Waits until release() has been called. */
    public synchronized void block() throws InterruptedException {
        while (!released) {
            wait();
        }
    }
}
