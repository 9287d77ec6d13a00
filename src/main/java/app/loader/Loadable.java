/*
 * load runs on one thread, and cancelLoad may be called from another thread to stop it.
 */
package app.loader;

import java.io.IOException;

/** Something loaded on a loading thread that another thread can cancel. */
public interface Loadable {

    void load() throws IOException;

    void cancelLoad();
}
