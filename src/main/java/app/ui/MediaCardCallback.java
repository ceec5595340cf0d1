/*
 * Forwards a media card action to the static ChatInfoActivity.handleMediaCardAction, passing the
 * activity given at construction.
 */
package app.ui;

import com.lanvedor.ChatInfoActivity;
import com.lanvedor.MediaCard;

public final class MediaCardCallback implements MediaCard.ActionListener {
    private final ChatInfoActivity activity;

    public MediaCardCallback(ChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaCardAction() {
        ChatInfoActivity.handleMediaCardAction(this.activity);
    }
}
