package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.StatusMessage;

/** A reply to a status, with its caption. */
public class ConversationRowStatus extends ConversationRow {
    public ConversationRowStatus(Context context, StatusMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        StatusMessage m = (StatusMessage) this.message;
        return withCaption(getContext().getString(R.string.row_status), m.caption);
    }
}
