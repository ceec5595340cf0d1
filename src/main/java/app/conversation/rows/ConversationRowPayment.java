package app.conversation.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.data.messages.ChatMessageStore;
import app.payments.text.PaymentTextFormatter;
import app.ui.jid.UserJid;

/**
 * A payment, worded by the payments' formatter (a request as requested from, a payment as paid to,
 * then its amount) with its note, and the photo of the other side of it, loaded by the shared
 * MediaLoader.
 */
public class ConversationRowPayment extends ConversationRow {
    public final ChatMessageStore.ThumbnailCache thumbnailCache;
    public final MediaLoader mediaLoader;
    public final ImageView peerPhoto;

    public ConversationRowPayment(Context context, PaymentMessage message, ChatMessageStore.ThumbnailCache thumbnailCache, MediaLoader mediaLoader) {
        super(context, message);
        this.thumbnailCache = thumbnailCache;
        this.mediaLoader = mediaLoader;
        this.peerPhoto = new ImageView(context);
        addView(this.peerPhoto, 0, new LayoutParams(thumbnailCache.size, thumbnailCache.size));
        final UserJid peer = message.getPeerUserJid();
        if (peer != null) {
            this.peerPhoto.setImageResource(R.drawable.avatar_contact);
            mediaLoader.load(() -> mediaLoader.messageStore.createAvatar(mediaLoader.contacts.getContactInfo(peer), thumbnailCache.size, thumbnailCache.cornerRadius, false),
                    new MediaLoader.Callback() {
                        @Override
                        public void onSuccess(Object photo) {
                            peerPhoto.post(() -> peerPhoto.setImageBitmap((Bitmap) photo));
                        }

                        @Override
                        public void onFailure() {
                            // the placeholder stays
                        }
                    });
        }
    }

    @Override
    public CharSequence getRowText() {
        PaymentTransaction transaction = this.message.paymentTransaction;
        if (transaction == null || transaction.amount == null) {
            return getContext().getString(R.string.row_payment);
        }
        PaymentTextFormatter formatter = PaymentTextFormatter.getInstance();
        return withCaption(formatter.getRequestLabels(this.message).second + "\n" + formatter.getMessageSubtitle(this.message), this.message.getText());
    }
}
