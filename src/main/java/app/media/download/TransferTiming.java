/*
 * Collects byte counts and SystemClock.elapsedRealtime timestamps for one transfer. The byte
 * counter and last offset are changed and read under the object's own lock, so a reader sees both
 * from the same update. The record methods measure from a start or ready time that must already be
 * set, and check this with Preconditions.
 */
package app.media.download;

import android.os.SystemClock;

import app.util.Preconditions;

import java.net.URL;

/**
 * Byte counts and timings of a single media transfer.
 */
public class TransferTiming {
    public final int attempt;
    public final long startRealtime;
    public MediaDownloadResult lastEvent;
    public int streamType;
    public int httpStatus;
    public Integer errorCode;
    public String errorClass;
    public URL url;
    public Boolean success;

    public long bytesTransferred;
    public long lastOffset;

    public Long resumeOffset;
    public Long waitTime;

    public Long createdTime;
    public Long startTime;
    public Long readyTime;
    public Long endTime;
    public Long totalTime;

    public Long lastUpdate;
    public Long transferTime;
    public Long processingTime;
    public Long serverTime;

    public boolean fromCache;
    public String protocol;
    public String host;

    public TransferTiming(int type, int streamType, int attempt) {
        this.streamType = streamType;
        this.attempt = attempt;
        this.startRealtime = SystemClock.elapsedRealtime();
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    /**
     * Replaces the offset but adds to the count: starting from zero, reads of 500 bytes ending at
     * offsets 500 and 1000 leave lastOffset at 1000 and bytesTransferred at 1000.
     */
    public void addBytes(long fileOffset, long bytesRead) {
        synchronized (this) {
            this.lastOffset = fileOffset;
            this.bytesTransferred += bytesRead;
        }
    }

    public void recordError(Exception e) {
        // For a DownloadException the class recorded is that of the wrapped exception; a null
        // argument leaves errorClass unchanged.
        if (e instanceof DownloadException) {
            this.errorClass = ((DownloadException) e).getWrapped().getClass().getName();
        } else if (e != null) {
            this.errorClass = e.getClass().getName();
        }
    }

    public long getBytesTransferred() {
        synchronized (this) {
            return bytesTransferred;
        }
    }

    public Long getElapsed() {
        // Returns 0 before a start time exists, end minus start once ended (start 1000 and end
        // 4500 give 3500), and otherwise the time elapsed so far on the current clock.
        if (startTime == null) {
            return 0L;
        }

        if (endTime != null) {
            return endTime - startTime;
        }

        return SystemClock.elapsedRealtime() - startTime;
    }

    public boolean hasTransferTime() {
        return transferTime != null;
    }

    public boolean hasEndTime() {
        return endTime != null;
    }

    public boolean hasTotalTime() {
        return totalTime != null;
    }

    public void recordTransferTime() {
        Preconditions.checkState(startTime != null);
        this.transferTime = SystemClock.elapsedRealtime() - startTime;
    }

    public void recordWaitTime() {
        // readyTime is set by markWaitStart, which must be called first.
        Preconditions.checkState(readyTime != null);
        this.waitTime = SystemClock.elapsedRealtime() - readyTime;
    }

    public void markWaitStart() {
        this.readyTime = SystemClock.elapsedRealtime();
    }

    public void recordProcessingTime() {
        Preconditions.checkState(startTime != null);
        // Needs recordTransferTime to have run first, yet still measures from startTime rather
        // than from the end of the transfer.
        Preconditions.checkState(transferTime != null);
        this.processingTime = SystemClock.elapsedRealtime() - startTime;
    }

    public void recordTotalTime() {
        Preconditions.checkState(startTime != null);
        this.totalTime = SystemClock.elapsedRealtime() - startTime;
    }
}
