package app.main.status.playback.tasks;

import com.lanvedor.status.playback.fragment.StatusPlaybackContactFragment;

import app.call.signal.Message2;

/**
 * Marks a played status seen, posted to the main thread by the page that played it; the next two
 * statuses of the contact go along (null past the last).
 */
public class MarkSeenRunnable implements Runnable {
    public final StatusPlaybackContactFragment.PlaybackCallback callback;
    public final Message2 message;
    public final Message2 nextMessage;
    public final Message2 nextNextMessage;
    public final boolean sendReceipts;

    public MarkSeenRunnable(StatusPlaybackContactFragment.PlaybackCallback callback, Message2 message, Message2 nextMessage, Message2 nextNextMessage, boolean sendReceipts) {
        this.callback = callback;
        this.message = message;
        this.nextMessage = nextMessage;
        this.nextNextMessage = nextNextMessage;
        this.sendReceipts = sendReceipts;
    }

    @Override
    public void run() {
        StatusPlaybackContactFragment.PlaybackCallback.markWebStatusSeen(this.callback, this.message, this.nextMessage, this.nextNextMessage, this.sendReceipts);
    }
}
