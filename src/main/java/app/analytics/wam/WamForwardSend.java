/*
 * Describes one forwarded-message send as an analytics event with sixteen nullable fields:
 * ciphertext type and version, message type and media type codes, counts, timings and Boolean
 * flags. Callers set the public fields, and toString prints each non-null one in declaration
 * order. The media type code is passed through MediaTypeNames.mediaTypeName, while the other
 * Integer codes stay numeric.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamForwardSend extends WamEvent
{
    /** Nullable. */
    public Integer e2eCiphertextType;

    /** Nullable. */
    public Long e2eCiphertextVersion;

    /** Nullable. */
    public Boolean fastForwardEnabled;

    /** Nullable. */
    public Boolean isFrequentlyForwarded;

    /** Nullable. */
    public Boolean mediaCaptionPresent;

    /** Nullable. */
    public Long messageForwardAgeT;

    /** Nullable. */
    public Boolean messageIsFanout;

    /** Nullable. */
    public Boolean messageIsFastForward;

    /** Nullable. */
    public Boolean messageIsInternational;

    /** Nullable. */
    public Integer messageMediaType;

    /** Nullable. */
    public Long messageSendT;

    /** Nullable. */
    public Integer messageType;

    /** Nullable. */
    public Long resendCount;

    /** Nullable. */
    public Long retryCount;

    /** Nullable. */
    public Boolean wouldBeFrequentlyForwardedAt3;

    /** Nullable. */
    public Boolean wouldBeFrequentlyForwardedAt4;

    /**
     * The base settings are fixed for this class, so nothing about this event is configured at
     * construction.
     */
    public WamForwardSend()
    {
        super(1728, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamForwardSend {");
        if(e2eCiphertextType != null)
        {
            s.append("e2eCiphertextType=");
            // Integer.toString gives the bare decimal code, so a ciphertext type of 1 prints as
            // e2eCiphertextType=1.
            s.append(e2eCiphertextType.toString());
        }
        if(e2eCiphertextVersion != null)
        {
            s.append(", e2eCiphertextVersion=");
            s.append(e2eCiphertextVersion);
        }
        if(fastForwardEnabled != null)
        {
            s.append(", fastForwardEnabled=");
            s.append(fastForwardEnabled);
        }
        if(isFrequentlyForwarded != null)
        {
            s.append(", isFrequentlyForwarded=");
            s.append(isFrequentlyForwarded);
        }
        if(mediaCaptionPresent != null)
        {
            s.append(", mediaCaptionPresent=");
            s.append(mediaCaptionPresent);
        }
        if(messageForwardAgeT != null)
        {
            s.append(", messageForwardAgeT=");
            s.append(messageForwardAgeT);
        }
        if(messageIsFanout != null)
        {
            s.append(", messageIsFanout=");
            s.append(messageIsFanout);
        }
        if(messageIsFastForward != null)
        {
            s.append(", messageIsFastForward=");
            s.append(messageIsFastForward);
        }
        if(messageIsInternational != null)
        {
            s.append(", messageIsInternational=");
            s.append(messageIsInternational);
        }
        if(messageMediaType != null)
        {
            // Unlike the other Integer codes here, the media type is appended as whatever
            // MediaTypeNames.mediaTypeName returns for it, not as the raw number.
            s.append(", messageMediaType=");
            s.append(MediaTypeNames.mediaTypeName(messageMediaType));
        }
        if(messageSendT != null)
        {
            s.append(", messageSendT=");
            s.append(messageSendT);
        }
        if(messageType != null)
        {
            s.append(", messageType=");
            // messageType is printed as its raw number, in the same way as e2eCiphertextType.
            s.append(messageType.toString());
        }
        // resendCount and retryCount are separate Long fields, and each appears only when set. A
        // retry count of 0 still prints as retryCount=0, while null prints nothing.
        if(resendCount != null)
        {
            s.append(", resendCount=");
            s.append(resendCount);
        }
        if(retryCount != null)
        {
            s.append(", retryCount=");
            s.append(retryCount);
        }
        // The two wouldBeFrequentlyForwarded flags are independent Booleans, so setting one
        // neither implies nor fills the other.
        if(wouldBeFrequentlyForwardedAt3 != null)
        {
            s.append(", wouldBeFrequentlyForwardedAt3=");
            s.append(wouldBeFrequentlyForwardedAt3);
        }
        if(wouldBeFrequentlyForwardedAt4 != null)
        {
            s.append(", wouldBeFrequentlyForwardedAt4=");
            s.append(wouldBeFrequentlyForwardedAt4);
        }
        s.append("}");
        return s.toString();
    }
}
