package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.Message2;

/** A notice of the chat, centred between the messages. */
public class ConversationRowSystem extends ConversationRow {
    public ConversationRowSystem(Context context, Message2 message) {
        super(context, message);
    }

    @Override
    public boolean isSystemRow() {
        return true;
    }

    @Override
    public CharSequence getRowText() {
        Message2 m = this.message;
        return m.getText() != null ? m.getText() : getContext().getString(R.string.row_event);
    }
}
