package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

/**
 * Shares e2eCiphertextType, messageMediaType, messageIsInternational and retryCount with the
 * receive events, and each one is printed the same way in each class. Keep the formatting
 * consistent when changing one of them.
 */
public final class MessageSend extends WamEvent {
    /**
     * Type of the end-to-end ciphertext.
     **/
    public Integer e2eCiphertextType;
    /**
     * Version of the end-to-end ciphertext.
     **/
    public Long e2eCiphertextVersion;
    /**
     * True when send fast forward feature is enabled.
     **/
    public Boolean fastForwardEnabled;
    /**
     * True when media caption available in the message.
     **/
    public Boolean mediaCaptionPresent;
    /**
     * Age of the forwarded message.
     **/
    public Long messageForwardAgeT;
    /**
     * True if the message is sent to more than one recipient.
     **/
    public Boolean messageIsFanout;
    /**
     * True when message is sent through fast forward.
     **/
    public Boolean messageIsFastForward;
    /**
     * True if the message is a forward.
     **/
    public Boolean messageIsForward;
    /**
     * Boolean property denoting whether message is international.
     **/
    public Boolean messageIsInternational;
    /**
     * Media type of the message.
     **/
    public Integer messageMediaType;
    /**
     * Whether the send opt-upload option was enabled.
     **/
    public Boolean messageSendOptUploadEnabled;
    /**
     * The message send result
     **/
    public Integer messageSendResult;
    /**
     * True if the message has reached a final result, ie: it won't be retried
     * again.
     **/
    public Boolean messageSendResultIsTerminal;
    /**
     * Send timing value of the message.
     **/
    public Long messageSendT;
    /**
     * Type of the message.
     **/
    public Integer messageType;
    /**
     * Number of times a client-driven re-send has been scheduled for this
     * message.
     **/
    public Long resendCount;
    /**
     * Number of retries for this message.
     **/
    public Long retryCount;
    /**
     * True if the sticker is first party.
     **/
    public Boolean stickerIsFirstParty;

    public MessageSend() {
        // 854 is passed to WamEvent and must stay distinct from the other event classes' numbers.
        super(854, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamMessageSend {");
        // The ciphertext type prints as a bare number via toString(). messageSendResult, further
        // down, goes through LogUtil.appendValue instead.
        if (this.e2eCiphertextType != null) {
            stringBuilder.append("e2eCiphertextType=");
            stringBuilder.append(this.e2eCiphertextType.toString());
        }
        if (this.e2eCiphertextVersion != null) {
            stringBuilder.append(", e2eCiphertextVersion=");
            stringBuilder.append(this.e2eCiphertextVersion);
        }
        if (this.fastForwardEnabled != null) {
            stringBuilder.append(", fastForwardEnabled=");
            stringBuilder.append(this.fastForwardEnabled);
        }
        if (this.mediaCaptionPresent != null) {
            stringBuilder.append(", mediaCaptionPresent=");
            stringBuilder.append(this.mediaCaptionPresent);
        }
        if (this.messageForwardAgeT != null) {
            stringBuilder.append(", messageForwardAgeT=");
            stringBuilder.append(this.messageForwardAgeT);
        }
        if (this.messageIsFanout != null) {
            stringBuilder.append(", messageIsFanout=");
            stringBuilder.append(this.messageIsFanout);
        }
        if (this.messageIsFastForward != null) {
            stringBuilder.append(", messageIsFastForward=");
            stringBuilder.append(this.messageIsFastForward);
        }
        if (this.messageIsForward != null) {
            stringBuilder.append(", messageIsForward=");
            stringBuilder.append(this.messageIsForward);
        }
        if (this.messageIsInternational != null) {
            stringBuilder.append(", messageIsInternational=");
            stringBuilder.append(this.messageIsInternational);
        }
        // The media type is printed as its MediaTypeNames name, not as the raw Integer.
        if (this.messageMediaType != null) {
            stringBuilder.append(", messageMediaType=");
            stringBuilder.append(MediaTypeNames.mediaTypeName(this.messageMediaType));
        }
        if (this.messageSendOptUploadEnabled != null) {
            stringBuilder.append(", messageSendOptUploadEnabled=");
            stringBuilder.append(this.messageSendOptUploadEnabled);
        }
        // The result and messageSendResultIsTerminal are separate fields. A result can be recorded
        // with the terminal flag false, meaning the send will be tried again.
        if (this.messageSendResult != null) {
            stringBuilder.append(", messageSendResult=");
            LogUtil.appendValue(this.messageSendResult, stringBuilder);
        }
        if (this.messageSendResultIsTerminal != null) {
            stringBuilder.append(", messageSendResultIsTerminal=");
            stringBuilder.append(this.messageSendResultIsTerminal);
        }
        if (this.messageSendT != null) {
            stringBuilder.append(", messageSendT=");
            stringBuilder.append(this.messageSendT);
        }
        if (this.messageType != null) {
            stringBuilder.append(", messageType=");
            stringBuilder.append(this.messageType.toString());
        }
        // resendCount and retryCount are independent counters, and neither has a bound here.
        if (this.resendCount != null) {
            stringBuilder.append(", resendCount=");
            stringBuilder.append(this.resendCount);
        }
        if (this.retryCount != null) {
            stringBuilder.append(", retryCount=");
            stringBuilder.append(this.retryCount);
        }
        if (this.stickerIsFirstParty != null) {
            stringBuilder.append(", stickerIsFirstParty=");
            stringBuilder.append(this.stickerIsFirstParty);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
