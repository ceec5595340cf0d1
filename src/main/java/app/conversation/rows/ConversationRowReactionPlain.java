package app.conversation.rows;

import android.content.Context;
import android.widget.ImageView;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.call.signal.message.ReactionMessage;
import app.pack.PackActions;

/** A sticker sent in reply, marked when forwarded; its picture shows above once its file is there. */
public class ConversationRowReactionPlain extends ConversationRow {
    public final PackActions stickers;
    public final ImageView imageView;

    public ConversationRowReactionPlain(Context context, ReactionMessage message, PackActions stickers) {
        super(context, message);
        this.stickers = stickers;
        this.imageView = new ImageView(context);
        this.imageView.setVisibility(GONE);
        addView(this.imageView, indexOfChild(this.textView));
    }

    @Override
    public CharSequence getRowText() {
        ReactionMessage m = (ReactionMessage) this.message;
        return withCaption(getContext().getString(m.extra != null && m.extra.forwarded ? R.string.row_sticker_forwarded : R.string.row_sticker), m.caption);
    }
}
