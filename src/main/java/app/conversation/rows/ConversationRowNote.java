package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.NoteMessage;

/** A note, by its text. */
public class ConversationRowNote extends ConversationRow {
    public ConversationRowNote(Context context, NoteMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        NoteMessage m = (NoteMessage) this.message;
        return withCaption(getContext().getString(R.string.row_note), m.getText());
    }
}
