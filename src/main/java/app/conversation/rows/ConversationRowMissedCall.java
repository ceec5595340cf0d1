package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.MissedCallMessage;

/** A call the user missed, centred between the messages. */
public class ConversationRowMissedCall extends ConversationRow {
    public ConversationRowMissedCall(Context context, MissedCallMessage message) {
        super(context, message);
    }

    @Override
    public boolean isSystemRow() {
        return true;
    }

    @Override
    public CharSequence getRowText() {
        MissedCallMessage m = (MissedCallMessage) this.message;
        return getContext().getString(R.string.row_missed_call);
    }
}
