package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.message.AlbumMessage;
import app.pack.PackActions;

/** An album of stickers, with its caption. */
public class ConversationRowAlbum extends ConversationRow {
    public final PackActions stickers;

    public ConversationRowAlbum(Context context, AlbumMessage message, PackActions stickers) {
        super(context, message);
        this.stickers = stickers;
    }

    @Override
    public CharSequence getRowText() {
        AlbumMessage m = (AlbumMessage) this.message;
        return withCaption(getContext().getString(R.string.row_album), m.caption);
    }
}
