/*
 * Logs a fetched GIF preview as an analytics event with an optional size, provider code and
 * round-trip time. toString prints the ones that are set, in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGifPreviewFetched extends WamEvent
{
    /** Nullable. */
    public Long fileSize;

    /** Nullable. */
    public Integer gifSearchProvider;

    /** Nullable. */
    public Long roundTripTime;

    public WamGifPreviewFetched()
    {
        super(1132, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamGifPreviewFetched {");
        if(fileSize != null)
        {
            s.append("fileSize=");
            s.append(fileSize);
        }
        // The provider code is rendered through MediaTypeNames.gifSearchProviderName, while
        // fileSize and roundTripTime append as plain Long decimals.
        if(gifSearchProvider != null)
        {
            s.append(", gifSearchProvider=");
            s.append(MediaTypeNames.gifSearchProviderName(gifSearchProvider));
        }
        if(roundTripTime != null)
        {
            s.append(", roundTripTime=");
            s.append(roundTripTime);
        }
        s.append("}");
        return s.toString();
    }
}
