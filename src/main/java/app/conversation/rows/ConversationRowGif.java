package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.GifMessage;

/** A GIF, with its caption. */
public class ConversationRowGif extends ConversationRow {
    public ConversationRowGif(Context context, GifMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        GifMessage m = (GifMessage) this.message;
        return withCaption(getContext().getString(R.string.row_gif), m.caption);
    }
}
