package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.Message2;
import app.call.signal.content.DividerMessage;
import app.ui.signal.messages.QuotedMessage;

/** A notice about one of the chat's messages, quoting it. */
public class ConversationRowSystemDivider extends ConversationRow {
    public ConversationRowSystemDivider(Context context, DividerMessage message) {
        super(context, message);
    }

    @Override
    public boolean isSystemRow() {
        return true;
    }

    @Override
    public CharSequence getRowText() {
        DividerMessage m = (DividerMessage) this.message;
        Message2 quoted = ((QuotedMessage) m).quoted;
        return getContext().getString(R.string.row_about_message, quoted.getText() == null ? "" : quoted.getText());
    }
}
