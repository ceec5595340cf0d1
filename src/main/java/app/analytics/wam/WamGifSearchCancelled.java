/*
 * Marks a cancelled GIF search as an analytics event that carries only an optional provider code.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGifSearchCancelled extends WamEvent
{
    /** Nullable. */
    public Integer gifSearchProvider;

    public WamGifSearchCancelled()
    {
        super(1126, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamGifSearchCancelled {");
        if(gifSearchProvider != null)
        {
            s.append("gifSearchProvider=");
            // As in the other GIF events, the code is shown through
            // MediaTypeNames.gifSearchProviderName. A null code appends nothing before the closing
            // brace.
            s.append(MediaTypeNames.gifSearchProviderName(gifSearchProvider));
        }
        s.append("}");
        return s.toString();
    }
}
