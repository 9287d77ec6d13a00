// Stand-in for Play Core's Task (the library name was shortened): a finished task and its result.
package w3;

public class f_2 {
    private final boolean successful;
    private final Object result;

    public f_2(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    /** isSuccessful(). */
    public boolean e() {
        return successful;
    }

    /** getResult(). */
    public Object c() {
        // Returns the stored result even when the task failed, unlike Play Core, which throws
        // then.
        return result;
    }
}
