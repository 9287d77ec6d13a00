// Stand-in for Play services' guarded service connection: a connection the tracker binds without
// keeping it.
package common;

import android.content.ServiceConnection;

public interface GuardedServiceConnection extends ServiceConnection {
}
