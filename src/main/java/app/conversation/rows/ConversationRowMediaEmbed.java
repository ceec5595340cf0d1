package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.message.AlbumMessage;

/** Embedded media, by its caption or text. */
public class ConversationRowMediaEmbed extends ConversationRow {
    public ConversationRowMediaEmbed(Context context, AlbumMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        AlbumMessage m = (AlbumMessage) this.message;
        return m.caption != null ? m.caption : m.getText();
    }
}
