package app.ui.rows;

import app.call.signal.message.AlbumMessage;

/**
 * The shared element transition name of a media message's view, the same wherever it is shown.
 */
public class DbCursorHolder {
    public static String getTransitionName(AlbumMessage message) {
        return "thumb-transition-" + message.key;
    }
}
