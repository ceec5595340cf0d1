/*
 * Carries one optional advertising-id string as an analytics event. Callers set the public field
 * directly, and toString renders it for logs.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAdvertisingId extends WamEvent
{
    /** Nullable. */
    public String androidAdvertisingId;

    public WamAdvertisingId()
    {
        super(1942, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamAdvertisingId {");
        // A null id adds nothing between the opening text and the closing brace.
        if(androidAdvertisingId != null)
        {
            s.append("androidAdvertisingId=");
            s.append(androidAdvertisingId);
        }
        s.append("}");
        return s.toString();
    }
}
