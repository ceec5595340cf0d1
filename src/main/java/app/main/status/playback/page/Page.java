package app.main.status.playback.page;

import android.graphics.Rect;
import android.view.View;

import app.call.signal.Message2;

/**
 * The view of one status in the playback.
 */
public class Page {
    public final Message2 message;
    public final View view;
    /**
     * The page may play: its contact is shown and nothing covers it.
     */
    public boolean visible;

    public Page(Message2 message, View view) {
        this.message = message;
        this.view = view;
    }

    /**
     * What the status shows could be read.
     */
    public boolean isLoaded() {
        return true;
    }

    public void onConfigurationChanged() {
        this.view.requestLayout();
    }

    /**
     * Keeps the status clear of the system bars.
     */
    public void applyInsets(Rect insets) {
        this.view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    public void setPlaybackVisible(boolean visible) {
        this.visible = visible;
    }
}
