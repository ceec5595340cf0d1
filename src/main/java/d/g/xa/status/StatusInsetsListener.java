/*
 * Window insets listener that passes the view and the insets to
 * StatusPlaybackActivity.handleInsets for the stored activity, and returns whatever insets that
 * method gives back as the listener's result.
 */
package d.g.xa.status;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.lanvedor.status.playback.StatusPlaybackActivity;

public final class StatusInsetsListener implements OnApplyWindowInsetsListener {

    private final StatusPlaybackActivity activity;

    public StatusInsetsListener(StatusPlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        StatusPlaybackActivity activity = this.activity;
        return StatusPlaybackActivity.handleInsets(activity, v, insets);
    }


}
