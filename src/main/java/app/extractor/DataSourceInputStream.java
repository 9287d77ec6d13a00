/*
 * Adapts a DataSource to InputStream with an optional byte limit and adds each successful read to
 * position. ExtractorWrapper pulls packets through readFully.
 */
package app.extractor;

import app.datasource.SourceException;
import app.evrovia.DataSource;

import java.io.InputStream;

/** Reads a data source from position on, for length bytes or to its end when length is -1. */
public final class DataSourceInputStream extends InputStream {

    private final DataSource dataSource;

    private final long limit;

    /** Bytes read so far, counted from the start position. */
    public long position;

    public DataSourceInputStream(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        // The limit is absolute: a position of 100 and a length of 50 give 150. A length of -1
        // means no limit.
        this.limit = length == -1 ? -1 : position + length;
    }

    @Override
    public int read() throws SourceException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws SourceException {
        if (limit != -1) {
            if (position >= limit) {
                return -1;
            }
            // The request is clipped to what remains, so at position 140 a 64-byte read becomes 10
            // bytes.
            length = (int) Math.min(length, limit - position);
        }
        if (length == 0) {
            return 0;
        }
        int read = dataSource.read(buffer, offset, length);
        // Only positive counts move the position; -1 at the end leaves it unchanged.
        if (read > 0) {
            position += read;
        }
        return read;
    }

    /** Reads until length bytes are in or input ends; returns the number of bytes read. */
    public int readFully(byte[] buffer, int offset, int length) throws SourceException {
        int total = 0;
        while (total < length) {
            int read = read(buffer, offset + total, length - total);
            // A short total tells the caller that input ended; readFully never returns -1.
            if (read == -1) {
                break;
            }
            total += read;
        }
        return total;
    }
}
