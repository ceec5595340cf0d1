package app.conversation.rows;

import android.content.Context;
import android.widget.ImageView;
import android.text.format.DateUtils;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.core.message.media.AudioMessage;
import app.data.messages.ChatMessageStore;
import app.ui.AccountInfo;
import app.velrevo.ChatInfo;

/** A voice message, with its length and the photo of who recorded it. */
public class ConversationRowAudio extends ConversationRow {
    public final ChatMessageStore.ThumbnailCache thumbnailCache;
    public final ImageView senderPhoto;

    public ConversationRowAudio(Context context, AudioMessage message, ChatMessageStore.ThumbnailCache thumbnailCache) {
        super(context, message);
        this.thumbnailCache = thumbnailCache;
        this.senderPhoto = new ImageView(context);
        addView(this.senderPhoto, 0, new LayoutParams(thumbnailCache.size, thumbnailCache.size));
        ChatInfo sender = message.key.fromMe ? AccountInfo.getInstance().me
                : this.contacts.getContactInfo(message.senderJid != null ? message.senderJid : message.key.getRemoteJid());
        if (sender != null) {
            thumbnailCache.load(sender, this.senderPhoto, true);
        }
    }

    @Override
    public CharSequence getRowText() {
        AudioMessage m = (AudioMessage) this.message;
        return getContext().getString(R.string.row_voice_message, DateUtils.formatElapsedTime(m.duration));
    }
}
