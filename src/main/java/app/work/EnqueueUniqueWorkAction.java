/*
 * Zero-argument function that enqueues one work request under a unique name. When invoked, it
 * wraps the request in a single-element list and runs a StartWorkRunnable synchronously on the
 * calling thread, passing it a ScheduleWorkAction for the name and the completer that receives the
 * outcome; it then returns Unit.
 */
package app.work;

import operation.WorkRequest;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnqueueUniqueWorkAction extends Lambda<Object> implements Function0<Object> {
    public final WorkRequest workRequest;
    public final WorkManagerImpl workManagerImpl;
    public final String name;
    public final model.WorkCompleter completer;

    public EnqueueUniqueWorkAction(WorkRequest workRequest, WorkManagerImpl workManagerImpl, String name, model.WorkCompleter completer) {
        super(0);
        this.workRequest = workRequest;
        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.completer = completer;
    }

    @Override
    public final Object invoke() {
        List requests = CollectionsKt.listOf(this.workRequest);
        // Calls run() directly rather than posting it, so scheduling finishes before invoke
        // returns.
        new utils.StartWorkRunnable(new ScheduleWorkAction(this.workManagerImpl, this.name, 2, requests), this.completer).run();
        return Unit.INSTANCE;
    }
}
