package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.StickerMessage;

/** A sticker. */
public class ConversationRowSticker extends ConversationRow {
    public ConversationRowSticker(Context context, StickerMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        StickerMessage m = (StickerMessage) this.message;
        return getContext().getString(R.string.row_sticker);
    }
}
