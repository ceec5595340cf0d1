/*
 * MediaCard item listener that binds one AlbumMessage to the card. It calls
 * ChatInfoActivity.handleMediaClick with the captured activity and album, the clicked media item
 * and its position.
 */
package app.ui;

import com.lanvedor.ChatInfoActivity;
import com.lanvedor.MediaCard;

import app.call.signal.message.AlbumMessage;

public final class MediaCardListener implements MediaCard.ItemClickListener {
    private final ChatInfoActivity activity;

    private final AlbumMessage data;

    public MediaCardListener(ChatInfoActivity activity, AlbumMessage data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onItemClick(MediaItem media, int pos) {
        ChatInfoActivity.handleMediaClick(this.activity, this.data, media, pos);
    }
}
