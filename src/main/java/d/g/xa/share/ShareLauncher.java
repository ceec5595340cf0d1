package d.g.xa.share;

import android.app.Activity;

import java.util.List;

import app.call.signal.Message2;
import app.core.feed.share.model.ShareResult;

/**
 * Makes the intent that shares statuses with other apps.
 */
public interface ShareLauncher {
    /**
     * Runs off the main thread.
     */
    ShareResult buildShareChooser(List<Message2> messages, Activity hostActivity);
}
