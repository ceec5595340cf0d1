package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.ButtonMessage;

/** A poll, by its question. */
public class ConversationRowPoll extends ConversationRow {
    public ConversationRowPoll(Context context, ButtonMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        ButtonMessage m = (ButtonMessage) this.message;
        return withCaption(getContext().getString(R.string.row_poll), m.getText());
    }
}
