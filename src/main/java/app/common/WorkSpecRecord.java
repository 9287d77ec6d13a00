package app.common;

/** Which stored work ran: its id and the generation (update count) it ran at. */
public final class WorkSpecRecord {
    public final String id;
    public final int generation;

    public WorkSpecRecord(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
