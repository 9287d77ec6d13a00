// Stand-in for WorkManager's WorkSpec.IdAndState under a readable name.
package model;

public class WorkNameState {
    public final String id;
    /** A WorkSpec state (6 = CANCELLED). */
    public final int state;

    public WorkNameState(String id, int state) {
        this.id = id;
        this.state = state;
    }
}
