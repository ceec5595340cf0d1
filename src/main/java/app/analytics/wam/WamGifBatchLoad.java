/*
 * Reports one batch GIF load as an analytics event. It holds several Long timings, an HTTP code,
 * an error message, a provider string, and two Integer codes for event type and result. All fields
 * are public and nullable, and toString lists the set ones in declaration order after the opening
 * text, then closes with a brace.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGifBatchLoad extends WamEvent
{
    /** Nullable. */
    public Long gifBatchConnectionDownloadT;

    /** Nullable. */
    public Long gifBatchConnectionSetupT;

    /** Nullable. */
    public String gifBatchErrorMessage;

    /** Nullable. */
    public Integer gifBatchEventType;

    /** Nullable. */
    public Long gifBatchHttpCode;

    /** Nullable. */
    public Long gifBatchOverallT;

    /** Nullable. */
    public Long gifBatchParseResponseT;

    /** Nullable. */
    public Integer gifBatchResult;

    /** Nullable. */
    public String gifProvider;

    public WamGifBatchLoad()
    {
        super(1650, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamGifBatchLoad {");
        if(gifBatchConnectionDownloadT != null)
        {
            s.append("gifBatchConnectionDownloadT=");
            s.append(gifBatchConnectionDownloadT);
        }
        if(gifBatchConnectionSetupT != null)
        {
            s.append(", gifBatchConnectionSetupT=");
            s.append(gifBatchConnectionSetupT);
        }
        // The error message is appended verbatim, so any commas or braces inside it appear as they
        // are in the output.
        if(gifBatchErrorMessage != null)
        {
            s.append(", gifBatchErrorMessage=");
            s.append(gifBatchErrorMessage);
        }
        // Both Integer codes, this one and gifBatchResult, go through LogUtil.appendValue rather
        // than a plain append.
        if(gifBatchEventType != null)
        {
            s.append(", gifBatchEventType=");
            LogUtil.appendValue(gifBatchEventType, s);
        }
        // The HTTP code is stored as a Long and printed in plain decimal, so 404 gives
        // gifBatchHttpCode=404.
        if(gifBatchHttpCode != null)
        {
            s.append(", gifBatchHttpCode=");
            s.append(gifBatchHttpCode);
        }
        if(gifBatchOverallT != null)
        {
            s.append(", gifBatchOverallT=");
            s.append(gifBatchOverallT);
        }
        if(gifBatchParseResponseT != null)
        {
            s.append(", gifBatchParseResponseT=");
            s.append(gifBatchParseResponseT);
        }
        if(gifBatchResult != null)
        {
            s.append(", gifBatchResult=");
            LogUtil.appendValue(gifBatchResult, s);
        }
        if(gifProvider != null)
        {
            s.append(", gifProvider=");
            s.append(gifProvider);
        }
        s.append("}");
        return s.toString();
    }
}
