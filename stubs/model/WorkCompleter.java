// Stand-in for WorkManager's OperationImpl (the outcome of an enqueue) under a readable name.
package model;

import app.concurrent.ResultFuture;
import app.concurrent.SettableResultFuture;

import operation.WorkFailure;
import operation.WorkResults;

public class WorkCompleter {
    private final SettableResultFuture result = new SettableResultFuture();

    /** WorkResults.SUCCESS completes the result; a WorkFailure fails it with its throwable. */
    public void complete(WorkResults state) {
        if (state instanceof WorkFailure) {
            result.setException(((WorkFailure) state).throwable);
        } else {
            result.set(state);
        }
    }

    /** Gives WorkResults.SUCCESS, or throws ExecutionException with the failure's cause. */
    public ResultFuture getResult() {
        return result;
    }
}
