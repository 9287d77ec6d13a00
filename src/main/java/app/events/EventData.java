package app.events;

/** One source event: its type and what it carries. */
public final class EventData {
}
