package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.message.media.LinkMessage;

/** An earlier message its sender took back. */
public class ConversationRowProduct extends ConversationRow {
    public ConversationRowProduct(Context context, LinkMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        LinkMessage m = (LinkMessage) this.message;
        return getContext().getString(R.string.row_deleted);
    }
}
