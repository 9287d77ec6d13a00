/*
 * Adds nothing to JobScheduler and only passes the context and database through, so that
 * WorkManagerImpl can hold the job runner as a Processor.
 */
package app.work;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

/** The runner of stored work under WorkManager's name; JobScheduler holds it. */
public class Processor extends JobScheduler {
    public Processor(Context context, WorkDatabase workDatabase) {
        super(context, workDatabase);
    }
}
