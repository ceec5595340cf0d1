/*
 * Follows a player's callbacks for one streamed message with four stopwatches and reports a
 * MediaStreamPlaybackEvent on each position change. onStart records how far the transfer had got
 * and starts timing initial buffering; state changes move time between the stopwatches and set
 * playbackState; onPositionChanged stops every stopwatch, fills the event from them, the message
 * and the optional transfer timing, and logs it.
 */
package app.media.download;

import app.player.PlaybackListener;
import app.fieldstats.ReceiptQueue;
import app.analytics.wam.MediaStreamPlaybackEvent;
import app.MediaTypeUtils;
import app.ui.signal.messages.TextMessage2;
import app.sampling.ChatListener;
import app.perf.Stopwatch;

/**
 * Tracks playback statistics of streamed media and logs them when the position changes.
 */
public class StreamingStatsCollector extends PlaybackListener {
    public final int sourceType;
    public final TextMessage2 message;
    public final ReceiptQueue eventLogger;
    public long startOffset;
    public ChatListener throughputWindow;
    public final Stopwatch bufferingStats;
    public final Stopwatch seekStats;
    public final Stopwatch stallStats;
    public final Stopwatch playStats;
    public long startPosition;
    public TransferTiming metrics;
    public int playbackState;
    public int bufferCount;
    public boolean hasPlayed;
    public boolean started;

    /**
     * Initializes the tracker.
     *
     * @param eventLogger where the playback events are logged.
     * @param message metadata about the message being played.
     * @param metrics the associated timing of the download, or null.
     */
    public StreamingStatsCollector(final ReceiptQueue eventLogger, TextMessage2 message,
                                   final TransferTiming metrics, int sourceType, final int sampleWindowMs,
                                   final int forwardSkipThresholdMs) {
        super(sampleWindowMs, forwardSkipThresholdMs);
        this.throughputWindow = new ChatListener(1,1, 100, true);
        this.bufferingStats = new Stopwatch();
        this.seekStats = new Stopwatch();
        this.stallStats = new Stopwatch();
        this.playStats = new Stopwatch();
        this.startPosition = 0;

        this.eventLogger = eventLogger;
        this.message = message;
        this.metrics = metrics;
        this.playbackState = 0;
        this.sourceType = sourceType;
    }

    @Override
    public void onStart() {
        // Repeated onStart calls return here, so only the first sets the offset and starts the
        // buffering stopwatch.
        if (started) {
            return;
        }
        started = true;
        if (metrics != null) {
            // Locks the timing object as TransferTiming.addBytes does, so the offset read is the
            // one from a completed update.
            synchronized (metrics) {
                startOffset = metrics.lastOffset;
            }
        }
        bufferingStats.start();
    }

    @Override
    public void onPositionChanged(final int position) {
        // Every stopwatch is stopped before its elapsed value is copied, so none is left running
        // after the event is built.
        stallStats.stop();
        playStats.stop();
        bufferingStats.stop();
        seekStats.stop();

        startPosition = position;
        final MediaStreamPlaybackEvent event = new MediaStreamPlaybackEvent();
        if (metrics != null) {
            event.overallT = metrics.getElapsed();
            event.bytesTransferred = (double) metrics.getBytesTransferred();
            // Reports httpStatus plus one, so a timing with httpStatus 0 reports 1.
            event.playbackCount = metrics.httpStatus + 1L;
        }
        event.bytesDownloadedStart = (double) startOffset;
        event.initialBufferingT = bufferingStats.elapsed;
        event.totalRebufferingT = seekStats.elapsed;
        event.totalRebufferingCount = (long) bufferCount;
        event.overallPlayT = stallStats.elapsed;

        // maps the tracked playback state to the reported one
        Integer result = 1;
        // Values 0 to 5 map to 1 to 6; for example, the 5 set on the ended state gives 6, and any
        // other value keeps the default 1.
        switch (playbackState) {
            case 0: result = 1; break;
            case 1: result = 2; break;
            case 2: result = 3; break;
            case 3: result = 4; break;
            case 4: result = 5; break;
            case 5: result = 6; break;
        }
        event.playbackState = result;
        event.seekCount = startPosition;
        // Counts as played once stallStats has measured time, which it does only while ready with
        // playWhenReady true.
        event.didPlay = stallStats.elapsed > 0;
        event.playbackOrigin = sourceType;
        event.videoDuration = (long) message.duration;
        event.mediaSize = (double) message.mediaSize;
        event.mediaType = MediaTypeUtils.getMediaType(message);

        eventLogger.logEvent(event, throughputWindow);
    }

    @Override
    public void onReset(final boolean didMediaChange) {
        seekStats.stop();
    }

    @Override
    public void onPlaybackStateChanged(final boolean playWhenReady, final int state) {
        // Ready: the first ready after initial buffering stops that stopwatch and sets hasPlayed;
        // time then goes to stallStats while playing (state 1) or to playStats while paused (state
        // 2), and rebuffer timing ends.
        if (state == 3) {
            if (this.bufferingStats.running) {
                this.bufferingStats.stop();
                this.hasPlayed = true;
            }
            if (playWhenReady) {
                this.stallStats.start();
                this.playStats.stop();
                this.playbackState = 1;
            } else {
                this.stallStats.stop();
                this.playStats.start();
                this.playbackState = 2;
            }
            this.seekStats.stop();
        } else if (state == 4) {
            this.stallStats.stop();
            this.seekStats.stop();
            this.playStats.stop();
            this.playbackState = 5;
        } else if (state == 2) {
            this.stallStats.stop();
            // Buffering counts as a rebuffer only after a first ready state, while the player
            // wants to play and when no rebuffer is already being timed, so repeated buffering
            // callbacks count once.
            if (this.hasPlayed && !this.seekStats.running && playWhenReady) {
                this.seekStats.start();
                synchronized (this) {
                    this.bufferCount++;
                }
            }
            this.playStats.stop();
            this.playbackState = 3;
        }
    }

    @Override
    public void onStop() {
        this.stallStats.stop();
        this.playStats.stop();
        this.bufferingStats.stop();
        this.seekStats.stop();
        // The state switch in onPositionChanged reports 4 as the stopped state.
        this.playbackState = 4;
    }

    @Override
    public void onIdle() {
        // Before the first ready state, going idle restarts initial-buffering timing; after it,
        // idle changes nothing.
        if (!this.hasPlayed) {
            this.bufferingStats.start();
        }
    }
}
