package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.GroupMessage;

/** A message about a group, by its text. */
public class ConversationRowGroup extends ConversationRow {
    public ConversationRowGroup(Context context, GroupMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        GroupMessage m = (GroupMessage) this.message;
        return withCaption(getContext().getString(R.string.row_group), m.getText());
    }
}
