package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

/**
 * Holds the two receive timings T0 and T1 as separate Longs. Nothing here enforces any order or
 * relation between them.
 */
public final class MessageReceive extends WamEvent {
    /**
     * Boolean property denoting whether message is international.
     **/
    public Boolean messageIsInternational;
    /**
     * Boolean property for denoting whether message is processed in offline/cached.
     **/
    public Boolean messageIsOffline;
    /**
     * Media type of the message.
     **/
    public Integer messageMediaType;
    /**
     * First receive timing value of the message.
     **/
    public Long messageReceiveT0;
    /**
     * Second receive timing value of the message.
     **/
    public Long messageReceiveT1;
    /**
     * Type of the message.
     **/
    public Integer messageType;
    /**
     * Number of web urls inside text message.
     **/
    public Long numOfWebUrlsInTextMessage;

    public MessageReceive() {
        // 450 is passed to WamEvent and must stay distinct from the other event classes' numbers.
        super(450, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamMessageReceive {");
        if (this.messageIsInternational != null) {
            stringBuilder.append("messageIsInternational=");
            stringBuilder.append(this.messageIsInternational);
        }
        if (this.messageIsOffline != null) {
            stringBuilder.append(", messageIsOffline=");
            stringBuilder.append(this.messageIsOffline);
        }
        // The media type prints through MediaTypeNames, but messageType below prints as a bare
        // number via toString(). The two Integer codes therefore look different in the output.
        if (this.messageMediaType != null) {
            stringBuilder.append(", messageMediaType=");
            stringBuilder.append(MediaTypeNames.mediaTypeName(this.messageMediaType));
        }
        if (this.messageReceiveT0 != null) {
            stringBuilder.append(", messageReceiveT0=");
            stringBuilder.append(this.messageReceiveT0);
        }
        if (this.messageReceiveT1 != null) {
            stringBuilder.append(", messageReceiveT1=");
            stringBuilder.append(this.messageReceiveT1);
        }
        if (this.messageType != null) {
            stringBuilder.append(", messageType=");
            stringBuilder.append(this.messageType.toString());
        }
        if (this.numOfWebUrlsInTextMessage != null) {
            stringBuilder.append(", numOfWebUrlsInTextMessage=");
            stringBuilder.append(this.numOfWebUrlsInTextMessage);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
