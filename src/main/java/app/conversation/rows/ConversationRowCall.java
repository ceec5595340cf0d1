package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.TextMessage;

/** A call of the chat, centred between the messages. */
public class ConversationRowCall extends ConversationRow {
    public ConversationRowCall(Context context, TextMessage message) {
        super(context, message);
    }

    @Override
    public boolean isSystemRow() {
        return true;
    }

    @Override
    public CharSequence getRowText() {
        TextMessage m = (TextMessage) this.message;
        return getContext().getString(R.string.row_call);
    }
}
