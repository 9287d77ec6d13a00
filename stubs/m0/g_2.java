// Stand-in for the media library's ListenerSet.IterationFinishedEvent (the library name was shortened).
package m0;

/** Sent to each listener once the events of one iteration, whose keys are in flags, are delivered. */
public interface g_2 {
    void b(Object listener, j0.m_2 flags);
}
