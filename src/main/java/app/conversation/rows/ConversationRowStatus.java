package app.conversation.rows;

import android.content.Context;

import com.lanvedor.MediaView;
import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.StatusMessage;

/** A GIF (type 13), with its caption. */
public class ConversationRowStatus extends ConversationRow {
    public ConversationRowStatus(Context context, StatusMessage message) {
        super(context, message);
        // A tap opens the chat's photos and videos on this one.
        setOnClickListener(view -> MediaView.open(getContext(), (StatusMessage) this.message, this, 1));
    }

    @Override
    public CharSequence getRowText() {
        StatusMessage m = (StatusMessage) this.message;
        return withCaption(getContext().getString(R.string.row_gif), m.caption);
    }
}
