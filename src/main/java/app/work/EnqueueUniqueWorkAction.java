package app.work;

import core.Empty;

import functions.Action;

import lambdas.LambdaBase;

import operation.WorkRequest;

import java.util.List;

/**
 * Enqueues workRequest as new unique work under name. The outcome goes to completer.
 */
public final class EnqueueUniqueWorkAction extends LambdaBase implements Action {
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
        List requests = model.WorkRequestUtils.toList(this.workRequest);
        // The work is started on the calling thread instead of being scheduled.
        new utils.StartWorkRunnable(new ScheduleWorkAction(this.workManagerImpl, this.name, 2, requests), this.completer).run();
        return Empty.INSTANCE;
    }
}
