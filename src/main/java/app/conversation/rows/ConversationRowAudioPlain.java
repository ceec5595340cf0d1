package app.conversation.rows;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.core.message.media.AudioMessage;

/** An audio file, with its length. */
public class ConversationRowAudioPlain extends ConversationRow {
    public ConversationRowAudioPlain(Context context, AudioMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        AudioMessage m = (AudioMessage) this.message;
        return getContext().getString(R.string.row_audio, DateUtils.formatElapsedTime(m.duration));
    }
}
