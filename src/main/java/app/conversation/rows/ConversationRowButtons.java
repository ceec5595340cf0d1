package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.message.media.BusinessMessage;

/** A message this version cannot read. */
public class ConversationRowButtons extends ConversationRow {
    public ConversationRowButtons(Context context, BusinessMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        BusinessMessage m = (BusinessMessage) this.message;
        return getContext().getString(R.string.row_not_supported);
    }
}
