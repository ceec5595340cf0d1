package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.CarouselMessage;

/** A set of cards, by its caption. */
public class ConversationRowCarousel extends ConversationRow {
    public ConversationRowCarousel(Context context, CarouselMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        CarouselMessage m = (CarouselMessage) this.message;
        return withCaption(getContext().getString(R.string.row_cards), m.caption);
    }
}
