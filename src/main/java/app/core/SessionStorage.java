package app.core;

import app.analytics.wam.WamAndroidMediaTranscodeEvent;
import app.core.media.jobs.ProcessJob;
import app.core.media.jobs.ProcessResult;
import app.fieldstats.ReceiptQueue;

/**
 * What one processing session keeps: each of its jobs leaves a transcode event, with the
 * operation, outcome, sizes and time taken, in the field stats queue.
 */
public class SessionStorage {
    public final ReceiptQueue eventQueue;

    public SessionStorage(ReceiptQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    public void record(ProcessJob job, ProcessResult result, long sourceSize, long durationMs) {
        WamAndroidMediaTranscodeEvent event = new WamAndroidMediaTranscodeEvent();
        event.operation = job.getOperation();
        event.isSuccess = result.success;
        event.errorType = result.error;
        event.durationMs = durationMs;
        if (sourceSize >= 0) {
            event.srcSize = sourceSize;
        }
        if (result.file != null) {
            event.dstSize = result.file.length();
        }
        this.eventQueue.logEvent(event, null);
    }
}
