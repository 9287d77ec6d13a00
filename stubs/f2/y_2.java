// Stand-in for WorkManager's PeriodicWorkRequest (the library name was shortened).
package f2;

public final class y_2 extends operation.WorkRequest {
    public y_2(C.L_2 builder) {
        super(builder.c, builder.tags);
    }
}
