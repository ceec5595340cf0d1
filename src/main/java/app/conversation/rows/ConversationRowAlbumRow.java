package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.message.AlbumMessage;

/** A later item of an album, with its caption. */
public class ConversationRowAlbumRow extends ConversationRow {
    public ConversationRowAlbumRow(Context context, AlbumMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        AlbumMessage m = (AlbumMessage) this.message;
        return withCaption(getContext().getString(R.string.row_album_item), m.caption);
    }
}
