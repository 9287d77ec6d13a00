// Stand-in for WorkManager's WorkerParameters (what a worker is built with).
package androidx.work;

/**
 * Empty here; WorkManager's WorkerParameters carries the work's id, input data and tags.
 */
public final class WorkerParameters {
}
