// Stand-in for WorkManager's WorkRequest.Builder (the library name was shortened).
package C;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class L_2 {
    public final UUID id = UUID.randomUUID();
    /** The work spec being built: a new id and the worker's class name. */
    public final o2.q_2 c;
    /** Tagged with the worker's class name. */
    public final Set<String> tags = new LinkedHashSet<>();

    protected L_2(Class<?> workerClass) {
        c = new o2.q_2(id.toString(), workerClass.getName());
        tags.add(workerClass.getName());
    }

    /** build() */
    public abstract operation.WorkRequest d();
}
