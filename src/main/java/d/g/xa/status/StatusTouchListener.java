/*
 * Touch listener that passes the view and the motion event to StatusPlaybackActivity.handleTouch
 * for the stored activity; the returned boolean tells the view whether the event was consumed.
 */
package d.g.xa.status;

import android.view.MotionEvent;
import android.view.View;

import com.lanvedor.status.playback.StatusPlaybackActivity;

public final class StatusTouchListener implements View.OnTouchListener {

    private final StatusPlaybackActivity activity;

    public StatusTouchListener(StatusPlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        StatusPlaybackActivity target = this.activity;
        return StatusPlaybackActivity.handleTouch(target, view, event);
    }


}
