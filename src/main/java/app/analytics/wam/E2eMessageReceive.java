/*
 * Captures the outcome of receiving an end-to-end encrypted message as an analytics event:
 * ciphertext type and version, destination, failure reason, success flag, media type and retry
 * count. It also builds a log line from whichever of these fields are set, and any field left null
 * is omitted from that line.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class E2eMessageReceive extends WamEvent {
    /**
     * Type of the end-to-end ciphertext.
     **/
    public Integer e2eCiphertextType;
    /**
     * Version of the end-to-end ciphertext.
     **/
    public Long e2eCiphertextVersion;
    /**
     * Destination of the message.
     **/
    public Integer e2eDestination;
    /**
     * Failure reason.
     **/
    public Integer e2eFailureReason;
    /**
     * Boolean property for denoting success and failure.
     **/
    public Boolean e2eSuccessful;
    /**
     * Media type of the message.
     **/
    public Integer messageMediaType;
    /**
     * Number of retries for this message.
     **/
    public Long retryCount;

    public E2eMessageReceive() {
        // Passes WamEvent the fixed code 478 with DEFAULT_SAMPLING_RATE and false.
        super(478, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamE2eMessageRecv {");
        if (this.e2eCiphertextType != null) {
            stringBuilder.append("e2eCiphertextType=");
            // The ciphertext type is printed through Integer.toString, so it shows as a plain
            // number.
            stringBuilder.append(this.e2eCiphertextType.toString());
        }
        if (this.e2eCiphertextVersion != null) {
            stringBuilder.append(", e2eCiphertextVersion=");
            stringBuilder.append(this.e2eCiphertextVersion);
        }
        if (this.e2eDestination != null) {
            stringBuilder.append(", e2eDestination=");
            // Destination and failure reason go through LogUtil.appendValue instead of a direct
            // append.
            LogUtil.appendValue(this.e2eDestination, stringBuilder);
        }
        if (this.e2eFailureReason != null) {
            stringBuilder.append(", e2eFailureReason=");
            LogUtil.appendValue(this.e2eFailureReason, stringBuilder);
        }
        if (this.e2eSuccessful != null) {
            stringBuilder.append(", e2eSuccessful=");
            stringBuilder.append(this.e2eSuccessful);
        }
        if (this.messageMediaType != null) {
            stringBuilder.append(", messageMediaType=");
            // The media type integer is rendered by MediaTypeNames.mediaTypeName rather than
            // printed raw.
            stringBuilder.append(MediaTypeNames.mediaTypeName(this.messageMediaType));
        }
        if (this.retryCount != null) {
            stringBuilder.append(", retryCount=");
            stringBuilder.append(this.retryCount);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
