/*
 * Runnable that calls replyToStatus on the StatusReplyActivity it was given, so the reply step can
 * be queued for later.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.StatusReplyActivity;

public final class StatusReplyRunnable implements Runnable {

    private final StatusReplyActivity activity;

    public StatusReplyRunnable(StatusReplyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        StatusReplyActivity activity = this.activity;
        activity.replyToStatus();
    }


}
