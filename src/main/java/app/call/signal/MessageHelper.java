package app.call.signal;

import android.content.Context;

import app.call.signal.message.AlbumMessage;
import app.reader.AppComponents;
import app.ui.AppGlobals;
import app.ui.jid.ContactJid;
import app.velrevo.ContactStore2;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;
import app.velrevo.ReceiptStore;

import com.lanvedor.util.Log;

import d.g.t.AppPreferences;

import app.ui.AccountInfo;
import app.ui.MediaLimits;
import app.ui.MediaMetadata;
import app.ui.signal.messages.TextMessage2;

/**
 * What a message's media type and media state allow.
 */
public class MessageHelper {

    /**
     * Types whose message carries a media file: image (1, 25), audio (2), video (3, 28),
     * document (9, 26) and animated image (13, 29).
     */
    public static boolean isMediaType(byte mediaType) {
        switch (mediaType) {
            case 1:
            case 2:
            case 3:
            case 9:
            case 13:
            case 25:
            case 26:
            case 28:
            case 29:
                return true;
            default:
                return false;
        }
    }

    /**
     * The name a media file is registered under; null for a type with none.
     */
    public static String getMediaTypeName(byte mediaType) {
        switch (mediaType) {
            case 1:
            case 25:
                return "image";
            case 2:
                return "audio";
            case 3:
            case 28:
                return "video";
            case 9:
            case 26:
                return "document";
            case 13:
            case 29:
                return "gif";
            default:
                return null;
        }
    }

    public static boolean isGifOrMedia(AlbumMessage message) {
        return isMediaType(message.mediaType);
    }

    /**
     * Media that plays while it downloads, read through its streaming sidecar.
     */
    public static boolean isStreamable(AlbumMessage message) {
        return message.isSidecarEnabled() && message.mediaMetadata != null;
    }

    /**
     * The video's file is present: it has metadata and has neither expired nor failed.
     */
    public static boolean isMediaAvailable(TextMessage2 message) {
        MediaMetadata metadata = message.mediaMetadata;
        return metadata != null && !metadata.expired && !metadata.failed;
    }

    /**
     * Media that streams for this account: streamable media that another user sent it.
     */
    public static boolean isStreamableFor(AccountInfo account, Message2 message) {
        return message instanceof AlbumMessage && isStreamable((AlbumMessage) message)
                && !message.key.fromMe && !account.isFiltered(message.getSenderJid());
    }

    /**
     * An image has fully arrived once some of its bytes are there, its height is known from
     * decoding it and its hash data was checked.
     */
    public static boolean isDownloadComplete(long downloadedBytes, int mediaHeight, byte[] hashData) {
        return downloadedBytes > 0 && mediaHeight > 0 && hashData != null;
    }

    /**
     * The video's file is gone from the device, or it never had one.
     */
    public static boolean isMediaUnavailable(MediaLimits limits, TextMessage2 message) {
        MediaMetadata metadata = message.mediaMetadata;
        return metadata == null || metadata.file == null || !metadata.file.exists();
    }

    /**
     * A message that carries a media file is forwarded only while that file is at hand; any other
     * message always.
     */
    public static boolean canForward(MediaLimits limits, Message2 message) {
        if (!(message instanceof AlbumMessage) || !isMediaType(message.mediaType)) {
            return true;
        }
        MediaMetadata metadata = ((AlbumMessage) message).mediaMetadata;
        if (metadata == null || metadata.expired || metadata.failed) {
            return false;
        }
        return metadata.file != null && metadata.file.exists();
    }

    /**
     * Media may be compressed before sending when the own account sends it and its file is at
     * hand.
     */
    public static boolean isEligible(AccountInfo account, AlbumMessage message) {
        if (!message.key.fromMe && !account.isFiltered(message.getSenderJid())) {
            return false;
        }
        MediaMetadata metadata = message.mediaMetadata;
        return metadata != null && metadata.file != null && metadata.file.exists();
    }

    /**
     * A device-sync message: another device of the own account passes on the e-mail address it
     * verified. The e-mail id and token are kept in the app's preferences for the account.
     */
    public static void handleDeviceSync(Context context, AppGlobals appGlobals, GroupStore groupStore, ReceiptStore receiptStore, AppComponents appComponents, ContactStore2 contactStore, DeliveryTracker deliveryTracker, ContactJid chatJid, String emailToken, String emailId) {
        Log.i("devicesync/" + chatJid + " email=" + (emailId != null));
        context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("device_sync_email_id", emailId)
                .putString("device_sync_email_token", emailToken)
                .apply();
    }
}
