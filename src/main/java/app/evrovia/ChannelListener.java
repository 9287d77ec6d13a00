package app.evrovia;

/** Listener a data source hands over for its channel; registered in the session's ChannelRegistry. */
public interface ChannelListener {
}
