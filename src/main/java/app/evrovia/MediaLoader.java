/*
 * Loads one media track as a Loadable. The first load gets a channel from the allocator, posts
 * action 0 of ActionRunnable to tell the track state about it, and wraps the channel in an input
 * stream for an extractor built from the track format. It then feeds the extractor until a read
 * returns -1 or the load is canceled, and applies any pending seek between reads. loadCanceled,
 * pendingSeekUs and positionUs are volatile, so values set from another thread are seen by the
 * loop.
 */
package app.evrovia;

import android.os.Handler;

import app.common.LoadCallback;
import app.datasource.SourceClosedException;
import app.datasource.SourceException;
import app.datasource.SourceOpenException;
import app.datasource.SourceReadException;
import app.datasource.SourceResponseException;
import app.datasource.SourceTimeoutException;
import app.extractor.DataSourceInputStream;
import app.extractor.ReadPosition;
import app.io.IoUtils;
import app.loader.Loadable;
import app.media.MediaParseException;
import app.rtp.Allocator;
import app.util.AndroidUtil;

import java.util.Objects;

public final class MediaLoader implements Loadable {

    public final int id;

    public final MediaTrack track;

    public final LoadSpec loadSpec;

    public final LoadCallback callback;

    /**
     * Created through AndroidUtil.createHandler(null); action 0 is posted here, so it runs on this
     * handler's thread and not inside load().
     */
    public final Handler handler;

    public volatile boolean loadCanceled;

    public final Allocator allocator;

    public DataSource dataSource;

    public ExtractorWrapper extractor;

    public DataSourceInputStream input;

    // -9223372036854775807L marks that no seek is pending
    public volatile long pendingSeekUs = -9223372036854775807L;

    public volatile long positionUs;

    public MediaLoader(int id, MediaTrack track, LoadSpec loadSpec, LoadCallback callback, Allocator allocator) {
        this.id = id;
        this.track = track;
        this.loadSpec = loadSpec;
        this.callback = callback;
        this.handler = AndroidUtil.createHandler(null);
        this.allocator = allocator;
    }

    @Override
    public final void load() throws MediaParseException, SourceClosedException, SourceException, SourceReadException, SourceOpenException, SourceResponseException, SourceTimeoutException {
        // A cancel flag that is already set when load starts is cleared, so cancelLoad only stops
        // a load that is running.
        if (this.loadCanceled) {
            this.loadCanceled = false;
        }
        try {
            // Setup runs only while no channel is held. After needsClose drops the channel, the
            // next load creates a new channel, input and extractor.
            if (this.dataSource == null) {
                this.dataSource = this.allocator.createChannel(this.id);
                String descriptor = this.dataSource.getDescriptor();
                DataSource dataSource = this.dataSource;
                // The track state is told about the channel before the input and extractor exist,
                // and that post runs later on the handler.
                handler.post(new ActionRunnable(this, descriptor, dataSource, 0));
                this.input = new DataSourceInputStream(Objects.requireNonNull(this.dataSource), 0L, -1L);
                this.extractor = new ExtractorWrapper(this.track.format, this.id);
                this.extractor.init(this.callback);
            }
            while (true) {
                if (this.loadCanceled) {
                    break;
                }
                // A pending seek is applied before the next read, with the current position and
                // the target, and is then cleared, so each request is applied once.
                if (this.pendingSeekUs != -9223372036854775807L) {
                    this.extractor.seek(this.positionUs, this.pendingSeekUs);
                    this.pendingSeekUs = -9223372036854775807L;
                }
                ExtractorWrapper extractorWrapper = this.extractor;
                DataSourceInputStream extractorInput = this.input;
                Objects.requireNonNull(extractorInput);
                // Each read gets a new position holder starting at 0; a result of -1 ends the
                // loop.
                if (extractorWrapper.read(extractorInput, new ReadPosition(0)) == -1) {
                    break;
                }
            }
            // Reached only when the loop exits without an exception, after a cancel or end of
            // input, and resets the flag.
            this.loadCanceled = false;
        } finally {
            // The channel is closed and dropped only when it reports needsClose. Otherwise it
            // stays open for the next load. A channel that failed to open is null, and the open error
            // goes on to the caller.
            DataSource dataSource = this.dataSource;
            if (dataSource != null && dataSource.needsClose()) {
                IoUtils.closeQuietly(this.dataSource);
                this.dataSource = null;
            }
        }
    }

    @Override
    public final void cancelLoad() {
        // Only sets the flag; the loop stops at its next check, after any read in progress
        // returns.
        this.loadCanceled = true;
    }
}
