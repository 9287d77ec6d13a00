// Stand-in for WorkManager's WorkSpecDao and WorkNameDao, held in memory.
package model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stored work by id, and the unique name each piece of work was enqueued under. */
public class WorkSpecDao {
    private final Map<String, WorkSpec> specs = new LinkedHashMap<>();
    private final Map<String, String> names = new HashMap<>();

    /** Ids and states of the work stored under name, in the order it was stored. */
    public synchronized ArrayList<WorkNameState> getIdAndStatesForName(String name) {
        ArrayList<WorkNameState> result = new ArrayList<>();
        for (WorkSpec spec : specs.values()) {
            if (name.equals(names.get(spec.id))) {
                result.add(new WorkNameState(spec.id, spec.state));
            }
        }
        return result;
    }

    public synchronized WorkSpec getWorkSpec(String id) {
        // Gives the stored object itself, so setting its fields changes the store at once; Room
        // returns a fresh copy that needs an update.
        return specs.get(id);
    }

    public synchronized List<WorkSpec> getAllWorkSpecs() {
        return new ArrayList<>(specs.values());
    }

    /** Stores spec under the unique name. */
    public synchronized void insert(String name, WorkSpec spec) {
        specs.put(spec.id, spec);
        names.put(spec.id, name);
    }

    /** Replaces the stored work that has spec's id; its name stays. */
    public synchronized void update(WorkSpec spec) {
        specs.put(spec.id, spec);
    }

    public synchronized void delete(String id) {
        specs.remove(id);
        names.remove(id);
    }
}
