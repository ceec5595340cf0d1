package app.call.signal;

import app.call.signal.message.AlbumMessage;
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
}
