package app.conversation.rows;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.TextMessage2;

/** A video not downloaded yet, with its length and caption. */
public class ConversationRowVideoPlaceholder extends ConversationRow {
    public ConversationRowVideoPlaceholder(Context context, TextMessage2 message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        TextMessage2 m = (TextMessage2) this.message;
        return withCaption(getContext().getString(R.string.row_video_not_downloaded, DateUtils.formatElapsedTime(m.duration)), m.caption);
    }
}
