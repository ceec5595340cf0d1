/*
 * Maps a chat message to a numeric view type and builds the matching ConversationRow view. It
 * switches first on the message's mediaType, then on direction (key.fromMe), an attached payment
 * transaction, origin, media availability or divider action. The getViewType and createRow
 * overloads follow largely parallel branches over those same fields. The thumbnail cache, media
 * loader and pending status list are created lazily on first use and kept in fields. release()
 * tears down the cache, the reaction manager and the loader's thread.
 */
package app.ui;

import android.content.Context;

import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.conversationrow.ConversationRowContact;
import com.lanvedor.conversationrow.ConversationRowDivider;
import com.lanvedor.conversationrow.ConversationRowDocument;
import com.lanvedor.conversationrow.ConversationRowImage;
import com.lanvedor.conversationrow.ConversationRowImageAlbum;
import com.lanvedor.conversationrow.ConversationRowVideo;

import app.locale.AppResources;
import app.data.messages.ChatMessageStore;
import app.velrevo.ContactStore2;
import app.conversation.rows.ConversationRowAlbum;
import app.conversation.rows.ConversationRowAlbumRow;
import app.conversation.rows.ConversationRowAudio;
import app.conversation.rows.ConversationRowAudioPlain;
import app.conversation.rows.ConversationRowButtons;
import app.conversation.rows.ConversationRowCall;
import app.conversation.rows.ConversationRowCarousel;
import app.conversation.rows.ConversationRowDeleted;
import app.conversation.rows.ConversationRowEvent;
import app.conversation.rows.ConversationRowGif;
import app.conversation.rows.ConversationRowGroup;
import app.conversation.rows.ConversationRowLink;
import app.conversation.rows.ConversationRowLocation;
import app.conversation.rows.ConversationRowMediaEmbed;
import app.conversation.rows.ConversationRowMissedCall;
import app.conversation.rows.ConversationRowNote;
import app.conversation.rows.ConversationRowPayment;
import app.conversation.rows.ConversationRowPoll;
import app.conversation.rows.ConversationRowProduct;
import app.conversation.rows.ConversationRowReactionPlain;
import app.conversation.rows.ConversationRowSticker;
import app.conversation.rows.ConversationRowStatus;
import app.conversation.rows.ConversationRowSystem;
import app.conversation.rows.ConversationRowSystemDivider;
import app.conversation.rows.ConversationRowTemplate;
import app.conversation.rows.ConversationRowText;
import app.conversation.rows.ConversationRowUnsupported;
import app.conversation.rows.ConversationRowVideoPlaceholder;
import app.conversation.rows.LiveLocationRow;
import app.conversation.rows.MediaLoader;
import app.conversation.rows.MessageFlags;
import app.call.signal.Message2;
import app.call.signal.MessageHelper;
import app.call.signal.message.ActionMessage;
import app.call.signal.message.AlbumMessage;
import app.core.message.media.AudioMessage;
import app.ui.message.media.BusinessMessage;
import app.ui.signal.messages.ButtonMessage;
import app.ui.signal.messages.CallMessage;
import app.ui.signal.messages.CarouselMessage;
import app.ui.signal.messages.ContactMessage;
import app.call.signal.content.DividerMessage;
import app.ui.signal.messages.DocumentMessage2;
import app.ui.signal.messages.EventMessage;
import app.ui.signal.messages.GifMessage;
import app.ui.signal.messages.GroupMessage;
import app.call.signal.content.ImageMessage;
import app.ui.message.media.LinkMessage;
import app.ui.signal.messages.LocationMessage;
import app.ui.signal.messages.MissedCallMessage;
import app.ui.signal.messages.NoteMessage;
import app.core.messagelinks.model.PaymentMessage;
import app.ui.signal.messages.QuotedMessage;
import app.call.signal.message.ReactionMessage;
import app.ui.signal.messages.StatusMessage;
import app.ui.signal.messages.StickerMessage;
import app.core.messages.types.SystemMessage;
import app.conversation.message.types.TemplateMessage;
import app.ui.signal.messages.TextMessage;
import app.ui.signal.messages.TextMessage2;
import app.pack.PackActions;

import java.util.ArrayList;
import java.util.List;

public class ConversationRowFactory {
    public final AppGlobals messageStore;
    public final ChatMessageStore mediaFactory;
    public final ContactStore2 database;
    public final AppResources payloadStore;
    /**
     * Built on the first payment row (mediaType 14) from the four store fields and reused after
     * that; release() stops its loader thread.
     */
    public MediaLoader bitmapLoader;
    /**
     * Handed to reaction rows and reaction album rows; it may be null, which release() checks for.
     */
    public PackActions reactionManager;
    /**
     * Filled by getThumbnailCache and shared by the origin-1 audio, contact, payment and
     * live-location rows.
     */
    public ChatMessageStore.ThumbnailCache thumbnailCache;
    /**
     * Each status row built by createRow is appended here; the field stays null until the first
     * one.
     */
    public List<ConversationRowStatus> pendingRows;

    public ConversationRowFactory(AppGlobals messageStore, ChatMessageStore mediaFactory, ContactStore2 database, AppResources payloadStore, PackActions reactionManager) {
        this.messageStore = messageStore;
        this.mediaFactory = mediaFactory;
        this.database = database;
        this.payloadStore = payloadStore;
        this.reactionManager = reactionManager;
    }

    // Most message types get one view type for outgoing and another for incoming messages.
    public int getViewType(Message2 message) {
        // A mediaType with no case here returns -1, unless both status and mediaType are -1.
        // Example: an incoming image (mediaType 1) gives 11, an outgoing one 1.
        switch (message.mediaType) {
            case 0:
                // Outgoing action 6 with a quoted message gets 21; actions 40, 41 and 42 share 43
                // in either direction; other actions get 6 or 16. The QuotedMessage cast runs only
                // after fromMe and action 6 pass, because && short-circuits.
                if (message instanceof DividerMessage) {
                    final int type = ((DividerMessage) message).action;
                    if (message.key.fromMe && type == 6 && ((QuotedMessage) message).quoted != null) {
                        return 21;
                    }
                    return (type == 41 || type == 40 || type == 42) ? 43 : (message.key.fromMe ? 6 : 16);
                }
                // A plain message carrying a payment transaction takes the 38/39 pair, which
                // createRow renders as ConversationRowUnsupported.
                return (message.paymentTransaction != null) ? (message.key.fromMe ? 38 : 39) : (message.key.fromMe ? 0 : 10);

            case 1:
                return message.key.fromMe ? 1 : 11;

            case 2:
                // Origin 1 audio uses its own pair 7/17, matching the cache-backed audio row;
                // other audio uses 2/12.
                return message.origin == 1 ?
                    (message.key.fromMe ? 7 : 17) :
                    (message.key.fromMe ? 2 : 12);

            case 3:
                // Outgoing video is 3 whatever its media state. Incoming video is 13 when
                // MessageHelper.isMediaAvailable is true, else 25, matching the placeholder row in
                // createRow.
                return message.key.fromMe ? 3 :
                    (MessageHelper.isMediaAvailable((TextMessage2) message) ?
                        13 :
                        25);

            case 4:
                return message.key.fromMe ? 5 : 15;

            case 5:
                return message.key.fromMe ? 4 : 14;

            case 8:
                return message.key.fromMe ? 8 : 18;

            case 9:
                return message.key.fromMe ? 9 : 19;

            case 10:
                return 23;

            case 11:
                // With any payment transaction, mediaType 11 becomes 38/39; without one it is 22
                // in both directions.
                return (message.paymentTransaction != null) ?
                    (message.key.fromMe ? 38 : 39) :
                    22;

            case 12:
                // Payment state 5 counts as no payment. Example: state 5 gives 24, while an
                // outgoing message in state 3 gives 38.
                return (message.paymentTransaction != null && message.paymentTransaction.state != 5) ?
                    (message.key.fromMe ? 38 : 39) :
                    24;
            case 13:
                return message.key.fromMe ? 26 : 27;

            case 14:
                return message.key.fromMe ? 30 : 31;
            case 15:
                return message.key.fromMe ? 28 : 29;

            case 16:
                return message.key.fromMe ? 32 : 33;

            case 19:
                return 40;

            case 20:
                return message.key.fromMe ? 41 : 42;

            case 21:
                return 46;

            case 22:
                return 47;

            case 23:
                return message.key.fromMe ? 48 : 49;

            case 24:
                return message.key.fromMe ? 50 : 51;

            case 25:
                return message.key.fromMe ? 53 : 54;
            case 26:
                return message.key.fromMe ? 55 : 56;
            case 27:
                return message.key.fromMe ? 57 : 58;

            case 28:
                return message.key.fromMe ? 59 : 60;
            case 29:
                return message.key.fromMe ? 61 : 62;
            case 30:
                return message.key.fromMe ? 63 : 64;

            // Same rule as case 12, written the other way round: a null transaction or state 5
            // gives 52, anything else 38/39.
            case 31:
                return (message.paymentTransaction == null || message.paymentTransaction.state == 5) ?
                    52 : (message.key.fromMe ? 38 : 39);

            case 32:
                return message.key.fromMe ? 65 : 66;

            default:
                // Both status and mediaType at -1 reuse the divider pair 6/16; any other unmatched
                // type is -1.
                return (message.status == -1 && message.mediaType == -1) ? (message.key.fromMe ? 6 : 16) : -1;
        }
    }

    /**
     * A start of -1 falls back to the one-argument mapping. Start 1 yields 34/35, or 44/45 when
     * MessageFlags.getKind returns 2. Any other start yields 36 in either direction.
     */
    public int getViewType(Message2 message, int start) {
        if (start == -1) {
            return getViewType(message);
        }

        if (start == 1) {
            return MessageFlags.getKind(message) != 2 ?
                (message.key.fromMe ? 34 : 35) :
                (message.key.fromMe ? 44 : 45);
        } else {
            return 36;
        }
    }

    /**
     * Each case casts the message to the class its row expects, so a message whose runtime class
     * doesn't fit its mediaType throws ClassCastException. Example: mediaType 0, DividerMessage
     * with action 41, becomes ConversationRowDeleted, matching view type 43.
     */
    public ConversationRow createRow(Context context, Message2 message) {
        switch (message.mediaType) {
            case 0:
                if (message instanceof DividerMessage) {
                    DividerMessage divider = (DividerMessage) message;

                    final int type = divider.action;
                    // An outgoing action-6 divider with a quoted message becomes a system divider;
                    // without a quote it falls through to the checks below.
                    if (message.key.fromMe && type == 6) {
                        final QuotedMessage pollDeleted =
                            (QuotedMessage)message;

                        if (pollDeleted.quoted != null) {
                            return new ConversationRowSystemDivider(context, divider);
                        }
                    }

                    if (type == 41 || type == 40 || type == 42) {
                        return new ConversationRowDeleted(context, divider);
                    }

                    return new ConversationRowDivider(context, divider);
                }

                // Text-type messages that carry a payment transaction are shown as unsupported
                // rather than as text.
                if (message.paymentTransaction != null) {
                    return new ConversationRowUnsupported(context, message);
                }
                return new ConversationRowText(context, (SystemMessage) message);

            case 1:
                return new ConversationRowImage(context, (ImageMessage) message);

            case 2:
                return message.origin == 1 ?
                    new ConversationRowAudio(context, (AudioMessage) message, getThumbnailCache(context)) :
                    new ConversationRowAudioPlain(context, (AudioMessage) message);

            case 3:
                final TextMessage2 video3 = (TextMessage2) message;
                // Outgoing video always gets the full video row; incoming video gets it only when
                // its media is available, otherwise a placeholder.
                return MessageHelper.isMediaAvailable(video3) || message.key.fromMe ?
                    new ConversationRowVideo(context, video3) :
                    new ConversationRowVideoPlaceholder(context, video3);

            case 4:
                return new ConversationRowContact(context, (ContactMessage) message, getThumbnailCache(context));

            case 5:
                return new ConversationRowGif(context, (GifMessage) message);

            case 9:
                return new ConversationRowDocument(context, (DocumentMessage2) message);

            case 10:
                return new ConversationRowCall(context, (TextMessage) message);

            case 11:
                return (message.paymentTransaction != null) ?
                    new ConversationRowUnsupported(context, message) :
                    new ConversationRowMediaEmbed(context, (AlbumMessage) message);

            case 12:
                // Payment state 5 still renders the buttons row, as in getViewType.
                return (message.paymentTransaction == null || message.paymentTransaction.state == 5) ?
                    new ConversationRowButtons(context, (BusinessMessage) message) :
                    new ConversationRowUnsupported(context, message);

            case 13:
                ConversationRowStatus rowStatus =
                    new ConversationRowStatus(context, (StatusMessage) message);
                if (pendingRows == null) {
                    pendingRows = new ArrayList<>();
                }
                pendingRows.add(rowStatus);
                return rowStatus;

            case 14:
                final PaymentMessage payment = (PaymentMessage) message;
                final ChatMessageStore.ThumbnailCache imageCache = getThumbnailCache(context);
                // The loader is built once from the four store fields and shared by every later
                // payment row.
                if (bitmapLoader == null) {
                    bitmapLoader = new MediaLoader(
                        messageStore,
                        mediaFactory,
                        database,
                        payloadStore
                    );
                }
                return new ConversationRowPayment(context, payment, imageCache, bitmapLoader);

            case 15:
                return new ConversationRowProduct(context, (LinkMessage) message);

            case 16:
                return new LiveLocationRow(
                    context,
                    (ActionMessage) message,
                    getThumbnailCache(context)
                );

            case 19:
                return new ConversationRowPoll(context, (ButtonMessage) message);

            case 20:
                return new ConversationRowReactionPlain(context, (ReactionMessage) message, reactionManager);

            // mediaTypes 21 and 22 share one row class, though getViewType gives them 46 and 47.
            case 21:
            case 22:
                return new ConversationRowSystem(context, message);

            case 23:
                return new ConversationRowLink(context, (CallMessage) message);

            case 24:
                return new ConversationRowTemplate(context, (TemplateMessage) message);

            case 25:
                return new ConversationRowMissedCall(context, (MissedCallMessage) message);
            case 26:
                return new ConversationRowLocation(context, (LocationMessage) message);
            case 27:
                return new ConversationRowGroup(context, (GroupMessage) message);

            case 28:
                return new ConversationRowCarousel(context, (CarouselMessage) message);
            case 29:
                return new ConversationRowEvent(context, (EventMessage) message);
            case 30:
                return new ConversationRowSticker(context, (StickerMessage) message);

            // A null payment or payment state 5 gives a note row. Any other payment gives
            // ConversationRowUnsupported.
            case 31:
                return (message.paymentTransaction == null || message.paymentTransaction.state == 5) ?
                    new ConversationRowNote(context, (NoteMessage) message) :
                    new ConversationRowUnsupported(context, message);

            case 32:
                // mediaType 32 reuses the text row, cast to SystemMessage like case 0.
                return new ConversationRowText(context, (SystemMessage) message);

            default:
                // When both status and mediaType are -1 this gives a divider row. Any other
                // unmatched mediaType gets ConversationRowButtons, which requires a
                // BusinessMessage.
                return (message.status == -1 && message.mediaType == -1) ?
                    new ConversationRowDivider(context, (DividerMessage) message) :
                    new ConversationRowButtons(context, (BusinessMessage) message);
        }
    }

    /**
     * A start of -1 defers to the one-argument overload; any other value requires an AlbumMessage.
     * Start 1 gives ConversationRowAlbum with the reaction manager for mediaType 20, and
     * ConversationRowImageAlbum otherwise. Every other start gives ConversationRowAlbumRow.
     */
    public ConversationRow createRow(Context context, Message2 message, int start) {
        if (start == -1) {
            return createRow(context, message);
        }

        final AlbumMessage album = (AlbumMessage)message;
        if (start == 1) {
            return album.mediaType == 20 ?
                new ConversationRowAlbum(context, album, reactionManager) :
                new ConversationRowImageAlbum(context, album);
        } else {
            return new ConversationRowAlbumRow(context, album);
        }
    }

    /**
     * The first call creates the cache through mediaFactory with that call's context; later calls
     * return the same instance whatever context they pass.
     */
    public ChatMessageStore.ThumbnailCache getThumbnailCache(Context context) {
        if (thumbnailCache == null) {
            thumbnailCache = mediaFactory.createThumbnailCache(context);
        }
        return thumbnailCache;
    }

    /**
     * Releases the thumbnail cache and the reaction manager when present. It then stops the media
     * loader's thread by setting its cancelled flag and interrupting it, and clears the loader's
     * thread reference, so a second call skips the interrupt.
     */
    public void release() {
        if (thumbnailCache != null) {
            thumbnailCache.release();
        }
        if (reactionManager != null) {
            reactionManager.release();
        }
        if (bitmapLoader != null) {
            final MediaLoader.LoaderThread thread = bitmapLoader.loaderThread;
            if (thread != null) {
                thread.cancelled = true;
                thread.interrupt();
                bitmapLoader.loaderThread = null;
            }
        }
    }
}
