package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.content.DividerMessage;

/** A message its sender deleted. */
public class ConversationRowDeleted extends ConversationRow {
    public ConversationRowDeleted(Context context, DividerMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        DividerMessage m = (DividerMessage) this.message;
        return getContext().getString(R.string.row_deleted);
    }
}
