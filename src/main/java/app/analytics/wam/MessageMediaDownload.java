/*
 * Describes one media download as an analytics event: bytes transferred, media size, media type
 * and whether a sticker is first party. It turns whichever fields are set into a log string.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class MessageMediaDownload extends WamEvent {
    /**
     * Number of bytes downloaded.
     **/
    public Double bytesTransferred;
    /**
     * Media size in bytes.
     **/
    public Double mediaSize;
    /**
     * Media type of the message.
     **/
    public Integer messageMediaType;
    /**
     * True if the sticker is first party.
     **/
    public Boolean stickerIsFirstParty;

    public MessageMediaDownload() {
        // Passes WamEvent the fixed code 1734, DEFAULT_SAMPLING_RATE and false.
        super(1734, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamMessageMediaDownload {");
        // Both byte counts are Double, so 2048 bytes prints as 2048.0.
        if (this.bytesTransferred != null) {
            stringBuilder.append("bytesTransferred=");
            stringBuilder.append(this.bytesTransferred);
        }
        if (this.mediaSize != null) {
            stringBuilder.append(", mediaSize=");
            stringBuilder.append(this.mediaSize);
        }
        if (this.messageMediaType != null) {
            stringBuilder.append(", messageMediaType=");
            // The media type goes through MediaTypeNames.mediaTypeName instead of being printed as
            // a raw number.
            stringBuilder.append(MediaTypeNames.mediaTypeName(this.messageMediaType));
        }
        if (this.stickerIsFirstParty != null) {
            stringBuilder.append(", stickerIsFirstParty=");
            stringBuilder.append(this.stickerIsFirstParty);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
