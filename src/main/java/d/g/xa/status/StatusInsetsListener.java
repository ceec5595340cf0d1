package d.g.xa.status;

import android.view.View;

import com.lanvedor.status.playback.StatusPlaybackActivity;

/**
 * Passes the view and insets to StatusPlaybackActivity.handleInsets and returns the insets it
 * gives back.
 */
public final class StatusInsetsListener implements c.f.j.l {

    private final StatusPlaybackActivity activity;

    public StatusInsetsListener(StatusPlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final c.f.j.y a(View v, c.f.j.y insets) {
        StatusPlaybackActivity activity = this.activity;
        return StatusPlaybackActivity.handleInsets(activity, v, insets);
    }


}
