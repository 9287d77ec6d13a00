// Stand-in for WorkManager's WorkDatabase, held in memory.
package androidx.work.impl;

import model.WorkSpecDao;

public class WorkDatabase {
    private final WorkSpecDao workSpecDao = new WorkSpecDao();

    /** workSpecDao() */
    public WorkSpecDao t() {
        return workSpecDao;
    }
}
