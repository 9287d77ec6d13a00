// Stand-in for the media library's ListenerSet.Event (the library name was shortened).
package m0;

/** An event sent to one listener. */
public interface f_2 {
    void invoke(Object listener);
}
