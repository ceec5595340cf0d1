/*
 * Runnable that stores a status id, a position and a duration when it is created, and later calls
 * showStatusLink on the playback activity with them. The values used are therefore the ones
 * captured when the task was made, not those current when it runs.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.StatusPlaybackActivity;

public final class StatusPlaybackRunnable implements Runnable {

    private final StatusPlaybackActivity activity;
    private final String id;
    private final int position;
    private final int duration;


    public StatusPlaybackRunnable(StatusPlaybackActivity activity, String id, int position, int duration) {
        super();
        this.activity = activity;
        this.id = id;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void run() {
        StatusPlaybackActivity activity = this.activity;
        activity.showStatusLink(id, position, duration);
    }

}
