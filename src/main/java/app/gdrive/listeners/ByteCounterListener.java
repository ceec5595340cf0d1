/*
 * Progress listener that adds each reported byte count to a shared atomic counter, so several
 * threads can report into one running total.
 */
package app.gdrive.listeners;

import java.util.concurrent.atomic.AtomicLong;

public final class ByteCounterListener implements EndpointSet {
    private final AtomicLong counter;

    public ByteCounterListener(AtomicLong atomicLong) {
        this.counter = atomicLong;
    }

    @Override
    public final void onProgress(long bytes) {
        this.counter.addAndGet(bytes);
    }
}
