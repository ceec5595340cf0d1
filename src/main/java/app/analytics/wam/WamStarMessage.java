/*
 * Records the starring of a message as an analytics event with an optional media type code and an
 * optional entry-point code. toString prints each of them when set.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamStarMessage extends WamEvent
{
    /** Nullable. */
    public Integer mediaType;

    /** Nullable. */
    public Integer starMessageEntryPoint;

    public WamStarMessage()
    {
        super(1936, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamStarMessage {");
        if(mediaType != null)
        {
            s.append("mediaType=");
            // The media type goes through MediaTypeNames.mediaTypeName, whereas the entry point
            // below uses LogUtil.appendValue.
            s.append(MediaTypeNames.mediaTypeName(mediaType));
        }
        if(starMessageEntryPoint != null)
        {
            s.append(", starMessageEntryPoint=");
            LogUtil.appendValue(starMessageEntryPoint, s);
        }
        s.append("}");
        return s.toString();
    }
}
