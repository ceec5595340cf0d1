package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.Message2;

/** A message this version cannot show. */
public class ConversationRowUnsupported extends ConversationRow {
    public ConversationRowUnsupported(Context context, Message2 message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        Message2 m = this.message;
        return getContext().getString(R.string.row_not_supported);
    }
}
