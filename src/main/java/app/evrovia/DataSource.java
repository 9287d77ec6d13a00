/*
 * Wraps one channel's InputStream together with its number, descriptor, optional listener and
 * close flag. read maps stream failures to SourceException subtypes that name the channel. close
 * marks the source closed before closing the stream. DataSourceInputStream reads through this
 * class.
 */
package app.evrovia;

import app.datasource.SourceClosedException;
import app.datasource.SourceException;
import app.datasource.SourceReadException;
import app.datasource.SourceTimeoutException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/** An open channel: reads the bytes of its stream until end of input or close. */
public class DataSource implements Closeable {

    private final int channel;

    private final String descriptor;

    private final InputStream stream;

    private final ChannelListener listener;

    private final boolean needsClose;

    /**
     * Volatile, so a close on one thread is seen by a read on another.
     */
    public volatile boolean closed;

    /**
     * @param listener the listener to register under channel, or null when the channel has none
     * @param needsClose whether a finished load must close this source
     */
    public DataSource(int channel, String descriptor, InputStream stream, ChannelListener listener, boolean needsClose) {
        this.channel = channel;
        this.descriptor = descriptor;
        this.stream = stream;
        this.listener = listener;
        this.needsClose = needsClose;
    }

    public int getChannel() {
        return channel;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public ChannelListener getListener() {
        return listener;
    }

    public boolean needsClose() {
        return needsClose;
    }

    /** Reads up to length bytes; -1 at end of input. */
    public int read(byte[] buffer, int offset, int length) throws SourceException {
        // Checked before every read, so reads after close throw SourceClosedException instead of
        // reaching the stream.
        if (closed) {
            throw new SourceClosedException("channel " + channel + " is closed");
        }
        // The timeout catch must come before the IOException catch: SocketTimeoutException is a
        // subclass and would otherwise be reported as a read failure.
        try {
            return stream.read(buffer, offset, length);
        } catch (SocketTimeoutException e) {
            throw new SourceTimeoutException("channel " + channel + " timed out", e);
        } catch (IOException e) {
            throw new SourceReadException("channel " + channel + " read failed", e);
        }
    }

    @Override
    public void close() throws IOException {
        // The flag is set first, so it stays true even if stream.close throws.
        closed = true;
        stream.close();
    }
}
