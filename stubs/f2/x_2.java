// Stand-in for WorkManager's PeriodicWorkRequest.Builder (the library name was shortened).
package f2;

public final class x_2 extends C.L_2 {
    /** The interval is set on the spec (c.e(interval, flex)). */
    public x_2(Class<?> workerClass) {
        super(workerClass);
    }

    /** build() */
    @Override
    public y_2 d() {
        return new y_2(this);
    }
}
