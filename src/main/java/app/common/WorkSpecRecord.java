/*
 * Immutable record that carries only the id string of the stored work that ran.
 */
package app.common;

/** Which stored work ran: its id. */
public final class WorkSpecRecord {
    public final String id;

    public WorkSpecRecord(String id) {
        this.id = id;
    }
}
