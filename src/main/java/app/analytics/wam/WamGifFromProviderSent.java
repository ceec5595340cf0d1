/*
 * Records the provider of a sent GIF as a single nullable Integer code in an analytics event.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGifFromProviderSent extends WamEvent
{
    /** Nullable. */
    public Integer gifSearchProvider;

    public WamGifFromProviderSent()
    {
        super(1124, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamGifFromProviderSent {");
        if(gifSearchProvider != null)
        {
            s.append("gifSearchProvider=");
            // The provider is printed as the value MediaTypeNames.gifSearchProviderName returns
            // for the code. A null provider adds nothing before the closing brace.
            s.append(MediaTypeNames.gifSearchProviderName(gifSearchProvider));
        }
        s.append("}");
        return s.toString();
    }
}
