package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.LocationMessage;

/** A shared location, with its caption. */
public class ConversationRowLocation extends ConversationRow {
    public ConversationRowLocation(Context context, LocationMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        LocationMessage m = (LocationMessage) this.message;
        return withCaption(getContext().getString(R.string.row_location), m.caption);
    }
}
