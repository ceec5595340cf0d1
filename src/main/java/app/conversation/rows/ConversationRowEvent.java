package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.EventMessage;

/** An event invitation, with its caption. */
public class ConversationRowEvent extends ConversationRow {
    public ConversationRowEvent(Context context, EventMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        EventMessage m = (EventMessage) this.message;
        return withCaption(getContext().getString(R.string.row_event_invite), m.caption);
    }
}
