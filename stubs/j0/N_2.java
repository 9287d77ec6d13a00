// Stand-in for the media library's Player interface (the library name was shortened).
package j0;

/** A player; the metrics listener casts it on to its implementation, q0.E_2. */
public interface N_2 {
}
