/*
 * Creates the DataSource for a channel id; failures to open surface as SourceException.
 */
package app.rtp;

import app.datasource.SourceException;
import app.evrovia.DataSource;

/** Opens the channel a track loads from. */
public interface Allocator {

    DataSource createChannel(int id) throws SourceException;
}
